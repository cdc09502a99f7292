package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (the ad service is not here and is not rebuilt): a loaded ad.
 */
public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}

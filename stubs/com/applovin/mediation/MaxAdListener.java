package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (the ad service is not here and is not rebuilt): told how a full-screen ad loads and shows.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    /**
     * This stub has no onAdClicked, which the SDK listener declares.
     */
    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdHidden(MaxAd ad);
}

package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): why an ad failed to load.
 */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}

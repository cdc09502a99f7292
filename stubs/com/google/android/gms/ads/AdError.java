package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): why an ad failed.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

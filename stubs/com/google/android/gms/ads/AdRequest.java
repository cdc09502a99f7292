package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): an ad request.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

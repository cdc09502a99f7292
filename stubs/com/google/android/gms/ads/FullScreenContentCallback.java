package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): what a full-screen ad tells while it shows.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}

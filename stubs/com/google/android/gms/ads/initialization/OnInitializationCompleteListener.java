package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): told when initialisation completes.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}

package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): a load answers on the main thread with an ad
 * for a non-empty unit id and an error for an empty one; showing the ad shows it, then dismisses it.
 */
public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback loadCallback) {
        Log.i(MobileAds.TAG, "load interstitial " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    loadCallback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id."));
                } else {
                    loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Log.i(MobileAds.TAG, "show interstitial " + adUnitId);
        if (callback != null) {
            // Both are called at once in show; the SDK dismisses only when the user closes the ad.
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}

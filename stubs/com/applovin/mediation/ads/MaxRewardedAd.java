package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin MAX SDK (the ad service is not here and is not rebuilt): a load answers on the main thread, loaded for
 * a non-empty unit id and failed for an empty one; showing a loaded ad displays it, grants the
 * reward, then hides it.
 */
public class MaxRewardedAd {
    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // Each call gives a new ad object here; AppLovin returns one shared instance per ad unit
        // id.
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(AppLovinSdk.TAG, "load rewarded " + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    listener.onAdLoadFailed(adUnitId, new MaxError("Invalid ad unit id."));
                } else {
                    loadedAd = new MaxAd(adUnitId);
                    listener.onAdLoaded(loadedAd);
                }
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        loadedAd = null;
        if (ad == null) {
            listener.onAdDisplayFailed(new MaxAd(adUnitId), new MaxError("No ad loaded."));
            return;
        }
        Log.i(AppLovinSdk.TAG, "show rewarded " + adUnitId);
        listener.onAdDisplayed(ad);
        listener.onUserRewarded(ad, new MaxReward());
        listener.onAdHidden(ad);
    }
}

package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): a load answers on the main thread with an ad
 * for a non-empty unit id and an error for an empty one; showing the ad shows it, grants the
 * reward, then dismisses it.
 */
public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
            final RewardedAdLoadCallback loadCallback) {
        Log.i(MobileAds.TAG, "load rewarded " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    loadCallback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id."));
                } else {
                    loadCallback.onAdLoaded(new RewardedAd(adUnitId));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Log.i(MobileAds.TAG, "show rewarded " + adUnitId);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        // The reward is granted at once here; the SDK grants it only once the user has watched
        // enough.
        rewardListener.onUserEarnedReward(new RewardItem());
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}

package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): told how a rewarded ad load ended.
 */
public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

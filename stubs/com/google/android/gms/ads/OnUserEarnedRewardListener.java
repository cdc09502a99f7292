package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): told when a rewarded ad grants its reward.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}

package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (the ad service is not here and is not rebuilt): also told when a rewarded ad grants its reward.
 */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}

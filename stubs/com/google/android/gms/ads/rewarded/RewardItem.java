package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): the reward a rewarded ad grants.
 */
public class RewardItem {
}

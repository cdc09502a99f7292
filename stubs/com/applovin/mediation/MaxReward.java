package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (the ad service is not here and is not rebuilt): the reward a rewarded ad grants.
 */
public class MaxReward {
}

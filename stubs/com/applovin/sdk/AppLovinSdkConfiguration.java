package com.applovin.sdk;

/**
 * Stand-in for the AppLovin MAX SDK (the ad service is not here and is not rebuilt): the configuration handed on when the SDK has initialised.
 */
public class AppLovinSdkConfiguration {
}

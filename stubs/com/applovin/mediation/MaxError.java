package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (the ad service is not here and is not rebuilt): why an ad failed.
 */
public class MaxError {
    private final String message;

    /**
     * The SDK's MaxError also gives a code; this stub carries only a message.
     */
    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

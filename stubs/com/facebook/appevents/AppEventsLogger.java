/*
 * No event leaves the device, whereas the real logger batches events and sends them to Facebook.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for Facebook's app-event logger (the service is not here): it logs what it receives.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "logEvent " + eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        Log.i(TAG, "logEvent " + eventName + " " + valueToSum);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "logPurchase " + purchaseAmount + " " + currency.getCurrencyCode());
    }
}

package com.tenjin.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tenjin attribution SDK (the service is not here): it logs what it receives.
 */
public class TenjinSDK {
    private static final String TAG = "TenjinSDK";

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK();
    }

    public void eventWithName(String name) {
        Log.i(TAG, "eventWithName " + name);
    }

    public void transaction(String productName, String currencyCode, int quantity, double unitPrice,
            String purchaseData, String dataSignature) {
        Log.i(TAG, "transaction " + productName + " " + currencyCode + " " + quantity + " " + unitPrice
                + " " + purchaseData + " " + dataSignature);
    }
}

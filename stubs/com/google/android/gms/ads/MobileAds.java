/*
 * Initialisation contacts no server and always completes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): initialisation completes on the main thread.
 */
public class MobileAds {
    public static final String TAG = "MobileAds";

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        Log.i(TAG, "initialize");
        final Map<String, AdapterStatus> statusMap = new HashMap<>();
        // The map holds one fixed entry with zero latency, whereas the real SDK reports each
        // mediation adapter with its measured state.
        statusMap.put("com.google.android.gms.ads.MobileAds", new AdapterStatus("Ready (stand-in)", 0));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus(statusMap));
            }
        });
    }
}

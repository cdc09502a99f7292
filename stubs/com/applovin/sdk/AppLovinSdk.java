package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AppLovin MAX SDK (the ad service is not here and is not rebuilt): initialisation completes on the main thread.
 */
public class AppLovinSdk {
    public static final String TAG = "AppLovinSdk";

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        // New each call; the SDK returns one shared instance.
        return new AppLovinSdk();
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        Log.i(TAG, "initializeSdk");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}

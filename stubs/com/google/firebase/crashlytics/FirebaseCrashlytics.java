/*
 * Log lines, custom keys and the user id go only to logcat, never into a crash report.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (the service is not here): it logs what it receives.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, "log " + message);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "setCustomKey " + key + "=" + value);
    }

    public void setCustomKey(String key, int value) {
        Log.i(TAG, "setCustomKey " + key + "=" + value);
    }

    public void setUserId(String identifier) {
        Log.i(TAG, "setUserId " + identifier);
    }
}

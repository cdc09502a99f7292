/*
 * Values never come from a server, since fetchAndActivate just copies the defaults.
 */
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (the service is not here). It keeps the in-app defaults;
 * with no server, a fetch completes successfully and activates them. The getters read the
 * activated values.
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        activated.clear();
        activated.putAll(defaults);
        Log.i(TAG, "fetchAndActivate " + activated);
        return new Task<>(true);
    }

    public synchronized String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, reads as true here, whereas Firebase also accepts values such
        // as "1", "yes" and "on".
        return Boolean.parseBoolean(getString(key));
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

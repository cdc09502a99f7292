/*
 * Gives every test a running GameApp, built and resumed before each test. Helpers run posted work,
 * read logs by tag, add installed packages and set remote config values. Tests read most outcomes
 * from logs: game() returns the messages under the NativeGame tag, where the game's callbacks are
 * recorded.
 */
package com.kudo.fishmania;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Starts GameApp as the launcher does; helpers run the UI and render threads and read logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
    /**
     * startGameApp replaces it for each test; tests use it to pause, stop and destroy the
     * activity.
     */
    protected ActivityController<GameApp> controller;
    protected GameApp app;

    @Before
    public void startGameApp() {
        // setup takes the activity through create, start, postCreate, resume and visible, as a
        // launch does.
        controller = Robolectric.buildActivity(GameApp.class).setup();
        app = controller.get();
        idle();
    }

    /** Runs what is posted to the UI and render threads, and what that posts in turn. */
    protected static void idle() {
        // Four passes let work that one looper posts to another run within the same call; a longer
        // chain of hand-offs stays queued.
        for (int i = 0; i < 4; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Loopers whose threads have ended are skipped.
                if (looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Keeps only the messages, in logging order; level and throwable are dropped.
            messages.add(item.msg);
        }
        return messages;
    }

    /** An activity of the given package, as PackageManager resolves it. */
    protected static ResolveInfo activity(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The class name is the package name plus ".Main".
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    /** Installs the Play Store, with or without its in-app billing service. */
    protected void installPlayStore(boolean billing) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // Without this block the package exists but a bind to billing finds no service, which is
        // how the setup failure is tested.
        if (billing) {
            ComponentName service = new ComponentName(store.packageName, "com.android.vending.billing.InAppBillingService");
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
            // The filter lets an implicit bind intent with the BIND action resolve to the
            // registered service.
            shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                    new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        }
    }

    /** Remote config values, as if the server had sent them. */
    protected static void config(String... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        // Arguments come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The values become defaults and are then fetched and activated; neither returned task is
        // awaited.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    protected static List<String> game() {
        return logs("NativeGame");
    }
}

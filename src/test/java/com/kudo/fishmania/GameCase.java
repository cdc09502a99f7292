package com.kudo.fishmania;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Starts GameApp as the launcher does; helpers run the UI and render threads and read logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
    protected ActivityController<GameApp> controller;
    protected GameApp app;

    @Before
    public void startGameApp() {
        controller = Robolectric.buildActivity(GameApp.class).setup();
        app = controller.get();
        idle();
    }

    /** Runs what is posted to the UI and render threads, and what that posts in turn. */
    protected static void idle() {
        for (int i = 0; i < 4; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static List<String> game() {
        return logs("NativeGame");
    }
}

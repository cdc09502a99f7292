package com.kudo.fishmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valberia.helper.EzAppUtils;
import com.valberia.helper.FirebaseHelper;
import com.valberia.render.GameActivity;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import billing.BillingManager;

public class GameAppTest extends GameCase {
    @Test
    public void startWiresTheAppAndRunsOnTheRenderThread() {
        assertSame(app, GameActivity.instance);
        assertSame(app, GameApp.app);
        assertSame(app, GameApp.instance);
        assertTrue(BillingManager.instance != null && FirebaseHelper.instance != null);

        final AtomicReference<String> thread = new AtomicReference<>();
        app.runOnRenderThread(() -> thread.set(Thread.currentThread().getName()));
        idle();
        assertEquals("GLThread", thread.get());
        assertTrue(game().contains("onFetchRemoteConfigDone true"));
    }
}

/*
 * Checks that launching GameApp sets the shared static instances and runs render work on the GL
 * thread. It also checks that initService preloads the game's audio. Destroying the activity must
 * then empty the audio maps and stop render tasks from running. The steps rely on this order:
 * launch, then initService, then destroy.
 */
package com.valberia.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kudo.fishmania.GameApp;
import com.kudo.fishmania.GameCase;
import com.valberia.helper.EzAppUtils;
import com.valberia.helper.FirebaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import billing.BillingManager;

public class GameAppTest extends GameCase {
    @Test
    public void startWiresTheAppRendersAndPreloadsAudioUntilRelease() {
        assertSame(app, GameActivity.instance);
        assertSame(app, GameApp.app);
        assertSame(app, GameApp.instance);
        assertTrue(BillingManager.instance != null && FirebaseHelper.instance != null);

        AtomicReference<String> thread = new AtomicReference<>();
        // The name is captured on the thread that runs the task; idle must run that looper before
        // the value is read.
        app.runOnRenderThread(() -> thread.set(Thread.currentThread().getName()));
        idle();
        assertEquals("GLThread", thread.get());
        assertTrue(game().contains("onFetchRemoteConfigDone true"));

        // Lets the media player shadow prepare any source, which preloading needs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        EzAppUtils.initService();
        assertEquals(Collections.singleton("music/theme.mp3"), GameActivity.backgroundMusic.keySet());
        assertEquals(new HashSet<>(Collections.singleton("sounds/click.ogg")), GameActivity.effects.keySet());

        controller.pause().stop().destroy();
        assertTrue(GameActivity.backgroundMusic.isEmpty() && GameActivity.effects.isEmpty());
        app.runOnRenderThread(() -> thread.set("after release"));
        idle();
        // After release, render tasks no longer run, so the reference still holds GLThread from
        // the earlier task.
        assertFalse("after release".equals(thread.get()));
    }
}

/*
 * Checks the text-entry dialogs, the rewarded-video offer and the reminder alarms through
 * EzAppUtils. Each test looks at the dialog, toast, alarm or notification shadows and at the
 * NativeGame log, where the game's callbacks are written. Every request is followed by idle, so
 * posted work has shown the dialog before the latest one is read.
 */
package com.kudo.fishmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.valberia.helper.EzAppUtils;
import com.valberia.service.GameService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

public class GameAppDialogsTest extends GameCase {
    /**
     * Types text into the latest dialog's view and presses OK; that view must be an EditText, or
     * the cast fails.
     */
    private static AlertDialog answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void giftCardCodeReachesTheGameAndTheWaitDialogCloses() {
        EzAppUtils.showGiftCardDialog();
        idle();
        AlertDialog entry = answer("");
        // An empty code leaves the entry dialog as the latest one and sends nothing to the game.
        assertSame(entry, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(game().toString().contains("onGiftCardKey"));

        EzAppUtils.showGiftCardDialog();
        idle();
        // Spaces around the code are trimmed before onGiftCardKey; a separate wait dialog then
        // stays up until onGiftCardWorkDone closes it.
        entry = answer(" GIFT-42 ");
        assertTrue(game().contains("onGiftCardKey GIFT-42"));
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(entry, wait);
        assertTrue(wait.isShowing());
        EzAppUtils.onGiftCardWorkDone();
        idle();
        assertFalse(wait.isShowing());
    }

    @Test
    public void inputMessageReachesTheGame() {
        EzAppUtils.showInputMessageDialog("Your name", "Bob");
        idle();
        assertEquals("Your name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing OK without typing sends the prefilled default, Bob.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game().contains("onInputMessageDone Bob"));
    }

    @Test
    public void freeCoinsShowsARewardedVideoAndReportsTheOfferWall() {
        // The ad vendor must be set first, since freeCoins reports the finished video under the
        // vendor's name, admob here.
        EzAppUtils.initAdVender("admob", "app", "user");
        idle();
        EzAppUtils.freeCoins();
        idle();
        assertTrue(game().contains("onRewardVideoDone admob"));
        assertTrue(logs("TenjinSDK").contains("eventWithName offer_wall"));
    }

    @Test
    public void timersScheduleAlarmsThatPostANotification() {
        long now = System.currentTimeMillis();
        EzAppUtils.registerDaysTimer();
        EzAppUtils.registerTomorrowTimer(9);
        idle();
        // registerDaysTimer stores its start time in the game preferences; 0 is the default when
        // the key is unset.
        assertTrue(app.getSharedPreferences("game", Context.MODE_PRIVATE).getLong("days_timer_start", 0) > 0);

        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // Builds tomorrow at 09:00:00.000 local time, the exact trigger expected from
        // registerTomorrowTimer(9).
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        long days = 0;
        long atNine = 0;
        // Exactly one alarm must land on that instant; the other one is measured from now.
        for (ScheduledAlarm alarm : alarms) {
            if (alarm.triggerAtTime == tomorrow.getTimeInMillis()) atNine++;
            else days = alarm.triggerAtTime - now;
        }
        assertEquals(1, atNine);
        // 518400000 ms is 6 × 86400000, that is six days; the extra 60000 ms allows for time spent
        // between reading now and scheduling.
        assertTrue(days >= 518400000L && days < 518460000L);

        // Starts a GameService from the first alarm's saved intent and expects exactly one
        // notification, whose content intent opens GameApp.
        Robolectric.buildService(GameService.class, shadowOf(alarms.get(0).operation).getSavedIntent()).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(GameApp.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

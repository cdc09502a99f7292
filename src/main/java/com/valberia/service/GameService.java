/*
 * Schedules one-shot reminder alarms and, when an alarm starts the service, posts the reminder
 * notification. The two scheduling methods differ only in trigger time and request code: 1 for the
 * days alarm, 2 for tomorrow's alarm. Scheduling one kind again replaces its own pending alarm
 * without touching the other.
 */
package com.valberia.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.kudo.fishmania.GameApp;

import java.util.Calendar;

/**
 * Started by the reminder alarms: posts a notification that opens the game, then stops.
 */
public class GameService extends Service {
	private static final String CHANNEL_ID = "reminder";

	public static void scheduleDaysAlarm(Context context, long seconds) {
		// The delay is in seconds from now, so 86400 triggers one day after the current wall-clock
		// time.
		scheduleAlarm(context, 1, System.currentTimeMillis() + seconds * 1000L);
	}

	/**
	 * An alarm at the given hour tomorrow, local time.
	 */
	public static void scheduleTomorrowAlarm(Context context, int hour) {
		Calendar calendar = Calendar.getInstance();
		// The day is added before the hour is set, so even an hour later today lands tomorrow; at
		// 08:30 with hour 20 the trigger is tomorrow at 20:00:00.000.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		scheduleAlarm(context, 2, calendar.getTimeInMillis());
	}

	private static void scheduleAlarm(Context context, int requestCode, long triggerAtMillis) {
		// The same intent and request code yield the same PendingIntent, so setting it again
		// replaces the earlier alarm of that kind instead of adding a second one.
		PendingIntent operation = PendingIntent.getService(context, requestCode,
				new Intent(context, GameService.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device, and set allows the system to
		// deliver the alarm late.
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist from Android 8.0; creating a channel that already exists again has no
		// effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, GameApp.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = builder
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText("Come back and play!")
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		// The fixed id 1 makes each new reminder replace one that has not been dismissed.
		manager.notify(1, notification);
		stopSelf(startId);
		// The system does not recreate the service if it is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * Schedules a repeating alarm that broadcasts to AlarmReceiver every notify_idle_time hours, with
 * the first one that many hours from now.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmHandler {
	private Activity activity;
	private static AlarmHandler instance = null;
		
	public static AlarmHandler getInstance() {
		if (instance == null) {
			instance = new AlarmHandler();
		}
		// The current activity: a recreated one replaces the one the instance was made with.
		instance.activity = FrameworkInit.getInstance().getActivity();
		return instance;
	}

	public void createNotifier() {
    int hours = RHelper.getIntFromResource("notify_idle_time");
    for (int k = 0; k < 5; k++) {
      RHelper.getStringFromResource("promo_" + k);
    }
    Intent myIntent = new Intent(activity, AlarmReceiver.class);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    long time = System.currentTimeMillis() + hours * 3600 * 1000;
    // The same intent and request code 0 yield the same PendingIntent, so any earlier alarm is
    // cancelled before the new one is set.
    alarmManager.cancel(pendingIntent);
    // RTC does not wake the device; 24 hours gives an interval of 86,400,000 ms.
    alarmManager.setRepeating(AlarmManager.RTC, time, hours * 3600 * 1000, pendingIntent);
    Log.d("alarm", hours + "");
	}
}

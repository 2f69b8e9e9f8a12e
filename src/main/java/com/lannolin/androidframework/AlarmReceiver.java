/*
 * Receives the idle alarm set by AlarmHandler and hands the work to AlarmNotificationService.
 */
package com.lannolin.androidframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Start the service that posts the promo notification
			Intent myIntent = new Intent(context, AlarmNotificationService.class);
           	// onReceive only starts the service and does no other work.
           	context.startService(myIntent);
		}

	}

// Stand-in for Appirater, the rate-this-app prompt that no registry serves: counts launches,
// significant events and the first use, and asks the player to rate the app past its thresholds.
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Appirater {
	public static final int DAYS_UNTIL_PROMPT = 3;
	public static final int LAUNCHES_UNTIL_PROMPT = 7;
	public static final int EVENTS_UNTIL_PROMPT = 5;
	public static final long DAY_MS = 24L * 60 * 60 * 1000;
	public static final String PREFS = "appirater";
	public static final String FIRST_USE = "date_first_use";
	private static final String LAUNCHES = "launch_count";
	private static final String EVENTS = "event_count";
	private static final String DONT_SHOW = "dont_show_again";

	public static void appLaunched(Context context) {
		count(context, LAUNCHES);
	}

	public static void significantEvent(Context context) {
		count(context, EVENTS);
	}

	private static void count(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_SHOW, false)) {
			return;
		}
		long now = System.currentTimeMillis();
		long firstUse = prefs.getLong(FIRST_USE, now);
		prefs.edit().putLong(FIRST_USE, firstUse).putInt(key, prefs.getInt(key, 0) + 1).commit();
		boolean used = prefs.getInt(LAUNCHES, 0) >= LAUNCHES_UNTIL_PROMPT || prefs.getInt(EVENTS, 0) >= EVENTS_UNTIL_PROMPT;
		if (used && now - firstUse >= DAYS_UNTIL_PROMPT * DAY_MS) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		// The dialog text is fixed English built from the app's label, while Appirater takes its
		// strings from the app's resources.
		new AlertDialog.Builder(context)
				.setTitle("Rate " + name)
				.setMessage("If you enjoy playing " + name + ", would you mind taking a moment to rate it? Thanks for your support!")
				.setPositiveButton("Rate " + name, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW, true).commit();
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().clear().commit();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW, true).commit();
					}
				})
				.show();
	}
}

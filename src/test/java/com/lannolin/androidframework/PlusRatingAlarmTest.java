/*
 * Robolectric tests of the +1 screen, the idle notification alarm and the rating prompt. The +1
 * screen must show a button for STORE_URL. The idle alarm must repeat every notify_idle_time hours
 * and post a promo that opens AppActivity. The rating prompt must appear only after both the
 * waiting days and the launch or event thresholds, and its three buttons must rate, restart the
 * counts or stop prompts.
 */
package com.lannolin.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.android.gms.plus.PlusOneButton;
import com.lannolin.boxit.AppActivity;
import com.lannolin.boxit.R;
import com.lannolin.host.GameHost;
import com.sbstrm.appirater.Appirater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class PlusRatingAlarmTest {
	private static final String USE = "{\"COMMAND\":\"SEND_USE_TRIGGER\"}";
	private static final String EVENT = "{\"COMMAND\":\"SEND_SIGNIFICANT_EVENT\"}";

	@Test
	public void googlePlusOpensThePlusOneScreenForTheStorePage() {
		GameHost host = GameHost.start();
		host.call("{\"COMMAND\":\"GOOGLE_PLUS\"}");
		Intent intent = host.nextStartedActivity();
		assertEquals(GooglePlusOne.class.getName(), intent.getComponent().getClassName());
		// setup runs onCreate and onResume, so the button has been initialised by onResume.
		GooglePlusOne screen = Robolectric.buildActivity(GooglePlusOne.class, intent).setup().get();
		PlusOneButton button = (PlusOneButton) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(host.activity.getString(R.string.STORE_URL), button.getUrl());
	}

	@Test
	public void idleAlarmPostsThePromoThatOpensTheGame() {
		long before = System.currentTimeMillis();
		GameHost host = GameHost.start();
		ShadowAlarmManager alarms = shadowOf(host.activity.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// notify_idle_time is in hours, for example 24 gives 86,400,000 ms.
		long every = Integer.parseInt(host.activity.getString(R.string.notify_idle_time)) * 3600000L;
		assertEquals(every, alarm.interval);
		// The first trigger must be one interval after start, with the start time taken between
		// before and now.
		assertTrue(alarm.triggerAtTime >= before + every && alarm.triggerAtTime <= System.currentTimeMillis() + every);
		alarms.fireAlarm(alarm);
		host.settle();
		Intent service = shadowOf(host.activity.getApplication()).getNextStartedService();
		// Firing the alarm starts the service, which is run by hand here to post the notification.
		Robolectric.buildService(AlarmNotificationService.class, service).create().startCommand(0, 1);
		Notification promo = shadowOf(host.activity.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals(host.activity.getString(R.string.app_name), promo.extras.getString(Notification.EXTRA_TITLE));
		String text = promo.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		// The promo text must be one of promo_0 to promo_3.
		assertTrue(text, IntStream.range(0, 4).mapToObj(k -> RHelper.getStringFromResource("promo_" + k)).anyMatch(text::equals));
		// Auto-cancel removes the notification once it is tapped.
		assertTrue((promo.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent open = shadowOf(promo.contentIntent).getSavedIntent();
		assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
	}

	/** The first use moves back by the days the prompt waits for. */
	private static void passDays(GameHost host) {
		SharedPreferences prefs = host.activity.getSharedPreferences(Appirater.PREFS, Context.MODE_PRIVATE);
		// Moving first use back by DAYS_UNTIL_PROMPT days makes the wait appear over.
		long firstUse = prefs.getLong(Appirater.FIRST_USE, 0) - Appirater.DAYS_UNTIL_PROMPT * Appirater.DAY_MS;
		prefs.edit().putLong(Appirater.FIRST_USE, firstUse).commit();
	}

	private static boolean prompted() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// True only while the latest alert dialog is on screen.
		return dialog != null && dialog.isShowing();
	}

	private static void answer(GameHost host, int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		host.settle();
	}

	@Test
	public void launchesPastThresholdPromptAndRatingEndsPrompts() {
		GameHost host = GameHost.start();
		host.call(USE);
		passDays(host);
		// Together with the first USE, this makes LAUNCHES_UNTIL_PROMPT - 1 uses, one short of the
		// threshold.
		for (int k = 2; k < Appirater.LAUNCHES_UNTIL_PROMPT; k++) {
			host.call(USE);
		}
		assertFalse(prompted());
		host.call(USE);
		assertTrue(prompted());
		answer(host, DialogInterface.BUTTON_POSITIVE);
		// The positive button opens the game's market page.
		assertEquals("market://details?id=com.lannolin.boxit", host.nextStartedActivity().getDataString());
		host.call(USE);
		// After rating, further uses never prompt again.
		assertFalse(prompted());
	}

	@Test
	public void eventsPromptOnlyAfterTheDaysAndRemindLaterRestartsCounts() {
		GameHost host = GameHost.start();
		for (int k = 0; k < Appirater.EVENTS_UNTIL_PROMPT; k++) {
			host.call(EVENT);
		}
		// Events alone, before the days have passed, must not prompt.
		assertFalse(prompted());
		passDays(host);
		host.call(EVENT);
		assertTrue(prompted());
		answer(host, DialogInterface.BUTTON_NEUTRAL);
		// the counts start again from the next event
		host.call(EVENT);
		passDays(host);
		// Together with the event before passDays, EVENTS_UNTIL_PROMPT - 1 events do not prompt,
		// and the loop's last event reaches the threshold.
		for (int k = 1; k < Appirater.EVENTS_UNTIL_PROMPT; k++) {
			assertFalse(prompted());
			host.call(EVENT);
		}
		assertTrue(prompted());
		answer(host, DialogInterface.BUTTON_NEGATIVE);
		passDays(host);
		host.call(EVENT);
		assertFalse(prompted());
		// After the negative answer, nothing prompts and no store page opens.
		assertNull(host.nextStartedActivity());
	}
}

// The start: Robolectric hosts AppActivity and this runner plays the engine's part. It sends each
// line of the commands file (-Dcommands=FILE) through JniHelper.apiCall and prints what followed;
// a line that starts with @ is an act of the host's (see the README).
// Not a test: surefire runs it only when named with -Dtest=StartGame.
package com.lannolin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lannolin.androidframework.AlarmNotificationService;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedServer;
import com.google.android.gms.games.quest.QuestsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	private GameHost host;
	private ParseServer server;
	private final Set<Object> reportedAlarms = new HashSet<Object>();
	private int engine, toasts, dialogs, notifications, logs;

	@Test
	public void run() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("commands", "examples/commands.txt")));
		server = ParseServer.start(8765);
		server.setLatestVersion(Integer.getInteger("latestVersion", 1));
		try {
			System.out.println("== start");
			launch(GameHost.start());
			for (String line : lines) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				System.out.println("== " + line);
				if (line.startsWith("@")) {
					act(line.substring(1).split(" ", 2));
				} else {
					System.out.println("returned: \"" + host.call(line) + "\"");
				}
				report();
			}
		} finally {
			server.stop();
		}
	}

	/** The start's version check asks the Parse server in the background: its answer is awaited. */
	private void launch(GameHost started) throws InterruptedException {
		host = started;
		int requests = server.requestCount();
		for (int i = 0; i < 30 && server.requestCount() == requests; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(300);
		host.settle();
		report();
	}

	/** The host's acts, which no command can do: lines that start with @. */
	private void act(String[] act) throws Exception {
		String arg = act.length > 1 ? act[1] : "";
		if (act[0].equals("restart")) {
			launch(host.restart());
		} else if (act[0].equals("wait")) {
			Thread.sleep((long) (Double.parseDouble(arg) * 1000));
			host.settle();
		} else if (act[0].equals("result")) {
			// @result REQUEST_CODE OK|CANCELED [players=id,id]: the player's answer on a screen
			// or [match=MATCH_ID] (the match picked in the inbox)
			String[] parts = arg.split(" ");
			Intent data = new Intent();
			if (parts.length > 2 && parts[2].startsWith("players=")) {
				data.putStringArrayListExtra("players", new ArrayList<String>(Arrays.asList(parts[2].substring(8).split(","))));
			} else if (parts.length > 2 && parts[2].startsWith("match=")) {
				data.putExtra("turn_based_match", TurnBasedServer.match(parts[2].substring(6)));
			}
			host.activityResult(Integer.parseInt(parts[0]), parts[1].equals("OK") ? Activity.RESULT_OK
					: Activity.RESULT_CANCELED, data);
		} else if (act[0].equals("move")) {
			// @move MATCH_ID DATA: the other player of the match moves
			String[] parts = arg.split(" ", 2);
			TurnBasedServer.move(parts[0], parts[1].getBytes());
			host.settle();
		} else if (act[0].equals("invite")) {
			// @invite PLAYER_ID: another player invites this one to a match
			TurnBasedServer.invite(arg);
			host.settle();
		} else if (act[0].equals("alarm")) {
			// @alarm: the idle alarm goes off; the service that its receiver starts is run
			AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
			// Robolectric only records the service the receiver starts, unlike a device, which
			// would run it, so the service is fetched and run here by hand through create and
			// startCommand.
			shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			Robolectric.buildService(AlarmNotificationService.class, service).create().startCommand(0, 1);
		} else if (act[0].equals("quest")) {
			// @quest id|description|eventId|target|reward: a quest of the game on the Play Games stand-in
			String[] field = arg.split("\\|");
			QuestsServer.addQuest(field[0], field[1], field[2], Integer.parseInt(field[3]), field[4]);
		} else if (act[0].equals("achievement")) {
			// @achievement PLAY_GAMES_ID [TOTAL_STEPS]: one of the game's achievements on the Play Games
			// stand-in, incremental with that many steps, or a standard one
			String[] parts = arg.split(" ");
			GamesServer.defineAchievement(parts[0], parts.length > 1, parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
		} else {
			System.out.println("unknown host act: " + act[0]);
		}
	}

	private void report() {
		List<String> sent = host.sentToEngine();
		for (; engine < sent.size(); engine++) {
			System.out.println("to engine: " + sent.get(engine));
		}
		List<String> shown = host.toasts();
		for (; toasts < shown.size(); toasts++) {
			System.out.println("toast: " + shown.get(toasts));
		}
		for (Intent intent = host.nextStartedActivity(); intent != null; intent = host.nextStartedActivity()) {
			System.out.println("activity started: " + describe(intent));
		}
		List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
		for (; dialogs < shownDialogs.size(); dialogs++) {
			Dialog dialog = shownDialogs.get(dialogs);
			System.out.println("dialog: " + (dialog instanceof AlertDialog
					? shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage()
					: dialog.getClass().getSimpleName()));
		}
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		for (; notifications < posted.size(); notifications++) {
			Notification notification = posted.get(notifications);
			System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
					+ notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> "
					+ describe(shadowOf(notification.contentIntent).getSavedIntent()));
		}
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (reportedAlarms.add(alarm)) {
				System.out.println("alarm set: every " + alarm.interval / 3600000.0 + " h, first in "
						+ (alarm.triggerAtTime - System.currentTimeMillis()) / 3600000.0 + " h");
			}
		}
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		for (; logs < items.size(); logs++) {
			ShadowLog.LogItem item = items.get(logs);
			if (!"debug".equals(item.tag) && item.type >= android.util.Log.INFO) {
				System.out.println("log " + item.tag + ": " + item.msg);
			}
		}
	}

	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getData() != null) {
			text.append(" ").append(intent.getData());
		}
		if (intent.getComponent() != null) {
			text.append(" ").append(intent.getComponent().getClassName());
		}
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append(" ").append(key).append("=").append(extras.get(key));
			}
		}
		return text.toString();
	}
}

// The start: Robolectric hosts AppActivity and this runner plays the engine's part. It sends each
// line of the commands file (-Dcommands=FILE) through JniHelper.apiCall and prints what followed.
// Not a test: surefire runs it only when named with -Dtest=StartGame.
package com.lannolin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	private GameHost host;
	private int engine, toasts, dialogs, notifications, logs;

	@Test
	public void run() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("commands", "examples/commands.txt")));
		ParseServer server = ParseServer.start(8765);
		server.setLatestVersion(Integer.getInteger("latestVersion", 1));
		try {
			System.out.println("== start");
			host = GameHost.start();
			report();
			for (String line : lines) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				System.out.println("== " + line);
				String result = host.call(line);
				System.out.println("returned: \"" + result + "\"");
				report();
			}
		} finally {
			server.stop();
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

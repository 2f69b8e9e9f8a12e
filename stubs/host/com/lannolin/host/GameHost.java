// The host's part (Robolectric standing in for the Android device): it starts the game as a fresh
// process would, plays the engine's part through JniHelper.apiCall and lets the work settle.
package com.lannolin.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IabHelper;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedServer;
import com.google.android.gms.games.quest.QuestsServer;
import com.google.android.gms.games.snapshot.SnapshotsServer;
import com.lannolin.boxit.AppActivity;
import com.lannolin.communication.JniHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class GameHost {
	private static final String[] SINGLETONS = { "FrameworkInit", "BasicNativeCalls", "BasicServices", "Admob",
			"AlarmHandler", "ServerChecker", "TimeDifference", "PreferenceHelper", "AchievementServices",
			"LeaderboardServices", "TurnBasedHelper", "QuestsHelper", "SavedGamesHelper", "GoogleAnalyticsHelper",
			"InAppHelper", "ParseHelper" };

	public ActivityController<AppActivity> controller;
	public AppActivity activity;
	private final ArrayDeque<Intent> started = new ArrayDeque<Intent>();

	/** A fresh process: no singletons, the stand-in servers as new, then the activity started. */
	public static GameHost start() {
		resetProcess(true);
		return launch();
	}

	/** The game closed and started again: preferences and the stand-in servers are kept. */
	public GameHost restart() {
		controller.pause().stop().destroy();
		resetProcess(false);
		return launch();
	}

	private static GameHost launch() {
		GameHost host = new GameHost();
		host.controller = Robolectric.buildActivity(AppActivity.class).setup();
		host.controller.windowFocusChanged(true);
		host.activity = host.controller.get();
		host.settle();
		return host;
	}

	/**
	 * A real new process would lose every static; here only the listed singletons' instance fields
	 * and TurnBasedUpdate.instances are cleared, so any other static state carries into the next
	 * start.
	 */
	static void resetProcess(boolean servers) {
		try {
			for (String name : SINGLETONS) {
				Field field = Class.forName("com.lannolin.androidframework." + name).getDeclaredField("instance");
				field.setAccessible(true);
				field.set(null, null);
			}
			Field popups = Class.forName("com.lannolin.androidframework.TurnBasedUpdate").getDeclaredField("instances");
			popups.setAccessible(true);
			((List<?>) popups.get(null)).clear();
			if (servers) {
				GamesServer.reset();
				TurnBasedServer.reset();
				QuestsServer.reset();
				SnapshotsServer.reset();
				IabHelper.reset();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String call(String json) {
		String result = JniHelper.apiCall(json);
		settle();
		return result;
	}

	/** Runs the main looper and waits for the game's background threads until nothing is left. */
	public void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		int quiet = 0;
		for (int round = 0; round < 200 && quiet < 3; round++) {
			looper.idle();
			if (looper.isIdle() && !backgroundBusy()) {
				quiet++;
			} else {
				quiet = 0;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static boolean backgroundBusy() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isDaemon() || thread == Thread.currentThread() || thread.getState() == Thread.State.WAITING
					|| thread.getState() == Thread.State.TIMED_WAITING) {
				continue;
			}
			if (thread.getName().startsWith("Thread-") || thread.getName().startsWith("AsyncTask")) {
				return true;
			}
		}
		return false;
	}

	public List<String> sentToEngine() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("debug")) {
			messages.add(item.msg);
		}
		return messages;
	}

	public List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (android.widget.Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
			texts.add(ReflectionHelpers.<String>getField(Shadow.extract(toast), "text"));
		}
		return texts;
	}

	/** The started activities in the order they were started (Robolectric hands the newest first). */
	public Intent nextStartedActivity() {
		List<Intent> newest = new ArrayList<Intent>();
		for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity)
				.getNextStartedActivity()) {
			newest.add(0, intent);
		}
		started.addAll(newest);
		return started.poll();
	}

	public void activityResult(int request, int result, Intent data) {
		activity.onActivityResult(request, result, data);
		settle();
	}

	public void signIn() {
		activity.startSignIn();
		settle();
	}
}

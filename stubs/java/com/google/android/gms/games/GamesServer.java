// The server side of the Play Games stand-in (Play games services are a sign-in service that is
// not rebuilt): one player, signed out when the process starts, the game's achievements with the
// player's progress, and the player's best score on each leaderboard. Tests and the host call it.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GamesServer {
	public static final String PLAYER_ID = "player_local";
	public static final String PLAYER_NAME = "Local Player";
	private static final String TAG = "PlayGames";

	/** One of the game's achievements and the player's progress on it. */
	public static class AchievementState {
		public final boolean incremental;
		public final int totalSteps;
		public int steps = 0;
		public boolean unlocked = false;

		AchievementState(boolean incremental, int totalSteps) {
			this.incremental = incremental;
			this.totalSteps = totalSteps;
		}
	}

	private static boolean signedIn = false;
	/** The player's choice on the sign-in screen. */
	public static boolean declineSignIn = false;
	private static final Map<String, AchievementState> achievements = new LinkedHashMap<String, AchievementState>();
	private static final Map<String, Long> bestScores = new HashMap<String, Long>();

	public static boolean isSignedIn() {
		return signedIn;
	}

	/** Returns whether the player signed in. */
	public static boolean signIn() {
		signedIn = !declineSignIn;
		return signedIn;
	}

	/** The client's calls need a connected client, as the real service does. */
	public static void requireConnected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	/** Defines one of the game's achievements, locked and with no steps. */
	public static void defineAchievement(String id, boolean incremental, int totalSteps) {
		achievements.put(id, new AchievementState(incremental, totalSteps));
	}

	/** The achievements the server knows, in the order it came to know them. */
	public static Map<String, AchievementState> getAchievements() {
		return achievements;
	}

	/** Null for an achievement the server does not know. */
	public static AchievementState getAchievement(String id) {
		return achievements.get(id);
	}

	/** An id the game never defined becomes known from its first use. */
	private static AchievementState known(String id, boolean incremental) {
		// This stub defines an unknown id on first use with no step limit, while Play games
		// services reject an unknown achievement id with STATUS_ACHIEVEMENT_UNKNOWN.
		if (!achievements.containsKey(id)) {
			defineAchievement(id, incremental, Integer.MAX_VALUE);
		}
		return achievements.get(id);
	}

	public static void unlock(String id) {
		AchievementState a = known(id, false);
		if (!a.unlocked) {
			Log.i(TAG, "achievement " + id + " unlocked");
		}
		a.unlocked = true;
		if (a.incremental) {
			a.steps = a.totalSteps;
		}
	}

	/** Adds the steps; an incremental achievement unlocks when they reach its total. */
	public static void increment(String id, int steps) {
		AchievementState a = known(id, true);
		// A non-incremental achievement is silently left unchanged, while the real service answers
		// an increment on it with STATUS_ACHIEVEMENT_NOT_INCREMENTAL.
		if (a.incremental && !a.unlocked) {
			a.steps = (int) Math.min((long) a.steps + steps, a.totalSteps);
			a.unlocked = a.steps >= a.totalSteps;
			Log.i(TAG, "achievement " + id + ": " + a.steps + " of " + a.totalSteps + " steps" + (a.unlocked ? ", unlocked" : ""));
		}
	}

	/** Raises the steps to at least the given count; a lower count changes nothing. */
	public static void setSteps(String id, int steps) {
		AchievementState a = known(id, true);
		if (steps > a.steps) {
			increment(id, steps - a.steps);
		}
	}

	/** Keeps the higher of the score and the leaderboard's best. */
	public static void submitScore(String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best) {
			bestScores.put(leaderboardId, score);
			Log.i(TAG, "leaderboard " + leaderboardId + ": new best " + score);
		}
	}

	/** Null when no score was submitted to the leaderboard. */
	public static Long getBestScore(String leaderboardId) {
		return bestScores.get(leaderboardId);
	}

	public static void reset() {
		signedIn = false;
		declineSignIn = false;
		achievements.clear();
		bestScores.clear();
	}
}

/*
 * Keeps leaderboard scores and screens working across sign-in state. postHighscore keeps the best
 * score in PreferenceHelper under the leaderboard id, and submits to Play Games only when
 * FrameworkInit reports a signed-in player. A screen opened while signed out records what was
 * asked for and throws NotSignedInException. onSignInSucceeded then opens that screen and pushes
 * the stored default best. init must run before getInstance, or the instance it returns has no
 * activity, client or handler.
 */
package com.lannolin.androidframework;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Keeps the player's best score for each leaderboard in preferences even when signed out, and
 * submits scores when signed in.
 */
public class LeaderboardServices {
	public Activity activity;
	public LeaderboardInterface handler;
	public GoogleApiClient client;
	/**
	 * A pending screen request set by checkSignedIn, consumed by onSignInSucceeded and dropped by
	 * onSignInFailed.
	 */
	private boolean loadLeaderboard = false;
	/**
	 * The leaderboard to open after sign-in, where null means the all-leaderboards screen.
	 */
	private String requestedLeaderboard = null;
	private static LeaderboardServices instance = null;
	
	/**
	 * Used only by getInstance when init(handler) was never called, so activity, client and
	 * handler stay null.
	 */
	private LeaderboardServices() {
	}
	
	public LeaderboardServices(LeaderboardInterface _handler) {
		activity = FrameworkInit.getInstance().getActivity();
		handler = _handler;
		client = FrameworkInit.getInstance().getClient();
	}
	
	/**
	 * The toast appears only when a signed-in player reaches here without init. BasicCallsTest
	 * checks that a normal start never shows it.
	 */
	public static LeaderboardServices getInstance() {
		if (instance == null) {
			if (FrameworkInit.getInstance().isSignedIn) {
				Helper.throwToast("Leaderboards Accessed without init! Is Leaderboards enabled?");
			}
			instance = new LeaderboardServices();
		}
		return instance;
	}
	
	public static void init(LeaderboardInterface _handler) {
		// Each call replaces the instance, which drops any pending screen request of the old one.
		instance = new LeaderboardServices(_handler);
	}
	
	/**
	 * A screen asked for while signed out is opened here, and the stored best of the default
	 * leaderboard, if any, reaches the server.
	 */
	public void onSignInSucceeded() {
		// The flag is cleared before showing, so a screen that throws again does not loop. Since
		// the player is signed in here, the show normally goes through.
		if (loadLeaderboard) {
			loadLeaderboard = false;
			try {
				if (requestedLeaderboard == null) {
					showAllLeaderboards();
				} else {
					showLeaderboard(requestedLeaderboard);
				}
			} catch (NotSignedInException e) {
				e.printStackTrace();
			}
		}
		// Only the default leaderboard's stored best is pushed. Other leaderboards keep their
		// local bests until a later postHighscore while signed in.
		String id = getDefaultLeaderboardId();
		int best = PreferenceHelper.getInstance().getInt(id);
		// A stored 0 also stands for "no score yet", since PreferenceHelper's GET_INT answers 0
		// for a missing key. So a best of 0 is never submitted.
		if (best != 0) {
			Games.Leaderboards.submitScore(client, id, best);
		}
	}
	
	public void onSignInFailed() {
		loadLeaderboard = false;
	}
	
	private String getDefaultLeaderboardId() {
		return RHelper.getStringFromResource("default_leaderboard_id");
	}
	
	/**
	 * The best is kept under the leaderboard id even when signed out; a lower value leaves it.
	 */
	public void postHighscore(String leaderboardId, int value) {
		int best = PreferenceHelper.getInstance().getInt(leaderboardId);
		// Only a strictly higher value is stored. With best 120, posting 80 leaves 120, and
		// posting 130 stores 130.
		if (value > best) {
			best = value;
			PreferenceHelper.getInstance().setInt(leaderboardId, best);
		}
		if (FrameworkInit.getInstance().isSignedIn) {
			// The posted value is submitted, not the best. LeaderboardServicesTest shows the
			// server's best staying at 120 after 90 is submitted.
			Games.Leaderboards.submitScore(client, leaderboardId, value);
		}
		// The handler always gets the best, even when the post was lower or signed out.
		handler.scoreUpdated(leaderboardId, best);
	}
	
	public void postDefaultHighscore(int value) {
		postHighscore(getDefaultLeaderboardId(), value);
	}
	
	public void showLeaderboard(String leaderboardId) throws NotSignedInException {
		checkSignedIn(leaderboardId);
		// checkSignedIn throws before this line when signed out, so the intent is only built with
		// a connected client.
		activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(client, leaderboardId), GameSettings.REQUEST_LEADERBOARD);
	}
	
	public void showDefaultLeaderboard() throws NotSignedInException {
		showLeaderboard(getDefaultLeaderboardId());
	}
	
	public void showAllLeaderboards() throws NotSignedInException {
		checkSignedIn(null);
		activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(client), GameSettings.REQUEST_LEADERBOARD);
	}
	
	/**
	 * When signed out, remembers the screen for onSignInSucceeded (null for all leaderboards),
	 * toasts and throws.
	 */
	private void checkSignedIn(String leaderboardId) throws NotSignedInException {
		if (!FrameworkInit.getInstance().isSignedIn) {
			loadLeaderboard = true;
			requestedLeaderboard = leaderboardId;
			Helper.throwToast(activity.getString(R.string.sign_in_leaderboards));
			throw new NotSignedInException("");
		}
	}
}

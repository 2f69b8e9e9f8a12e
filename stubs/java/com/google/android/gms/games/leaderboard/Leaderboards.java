// Stand-in for Play Games' leaderboards API: scores go to the stand-in server, which keeps each
// leaderboard's best; a screen is an Intent naming its leaderboard.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesServer;

public final class Leaderboards {
	public static final String SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		GamesServer.requireConnected(client);
		GamesServer.submitScore(leaderboardId, score);
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		GamesServer.requireConnected(client);
		return new Intent(SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		GamesServer.requireConnected(client);
		return new Intent(SHOW_ALL_LEADERBOARDS);
	}
}

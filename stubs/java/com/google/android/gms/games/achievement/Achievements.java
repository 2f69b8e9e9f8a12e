// Stand-in for Play Games' achievements API: it reads and changes the stand-in server's
// achievements; its screen is an Intent naming the player.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Achievements {
	public static final String SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String EXTRA_PLAYER_ID = "com.google.android.gms.games.PLAYER_ID";

	public interface LoadAchievementsResult extends Result {
		AchievementBuffer getAchievements();
	}

	/**
	 * forceReload is ignored: every load reads the server's current state and reports status 0,
	 * where Play Games may answer from its cache when the flag is false.
	 */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		GamesServer.requireConnected(client);
		List<Achievement> achievements = new ArrayList<Achievement>();
		for (Map.Entry<String, GamesServer.AchievementState> e : GamesServer.getAchievements().entrySet()) {
			achievements.add(new Achievement(e.getKey(), e.getValue()));
		}
		final AchievementBuffer buffer = new AchievementBuffer(achievements);
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
			@Override
			public AchievementBuffer getAchievements() {
				return buffer;
			}

			@Override
			public Status getStatus() {
				return new Status(0);
			}
		});
	}

	public void unlock(GoogleApiClient client, String id) {
		GamesServer.requireConnected(client);
		GamesServer.unlock(id);
	}

	public void increment(GoogleApiClient client, String id, int numSteps) {
		GamesServer.requireConnected(client);
		GamesServer.increment(id, numSteps);
	}

	/** Raises the achievement to at least numSteps; a lower count changes nothing. */
	public void setSteps(GoogleApiClient client, String id, int numSteps) {
		GamesServer.requireConnected(client);
		GamesServer.setSteps(id, numSteps);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		GamesServer.requireConnected(client);
		return new Intent(SHOW_ACHIEVEMENTS).putExtra(EXTRA_PLAYER_ID, GamesServer.PLAYER_ID);
	}
}

// Stand-in for Play Games' achievement: one achievement as the stand-in server held it when loaded.
package com.google.android.gms.games.achievement;

import com.google.android.gms.games.GamesServer;

public final class Achievement {
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;

	private final String id;
	private final int state;
	private final int type;
	private final int currentSteps;

	Achievement(String id, GamesServer.AchievementState server) {
		this.id = id;
		// A locked achievement always reads as revealed here; Play Games can also report a hidden
		// one.
		state = server.unlocked ? STATE_UNLOCKED : STATE_REVEALED;
		type = server.incremental ? TYPE_INCREMENTAL : TYPE_STANDARD;
		currentSteps = server.steps;
	}

	public String getAchievementId() {
		return id;
	}

	public int getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	public int getCurrentSteps() {
		return currentSteps;
	}
}

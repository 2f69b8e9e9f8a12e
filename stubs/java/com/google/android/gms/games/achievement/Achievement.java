// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.achievement;
public interface Achievement {
	int STATE_UNLOCKED = 0; int TYPE_INCREMENTAL = 1;
	String getAchievementId(); int getState(); int getType(); int getCurrentSteps();
}

// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.achievement;
import android.content.Intent;
import com.google.android.gms.common.api.*;
public class Achievements {
	public interface LoadAchievementsResult extends Result { AchievementBuffer getAchievements(); }
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient c, boolean f) { return null; }
	public void unlock(GoogleApiClient c, String id) {}
	public void increment(GoogleApiClient c, String id, int s) {}
	public Intent getAchievementsIntent(GoogleApiClient c) { return null; }
}

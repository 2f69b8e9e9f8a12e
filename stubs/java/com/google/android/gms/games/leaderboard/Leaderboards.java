// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.leaderboard;
import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
public class Leaderboards {
	public void submitScore(GoogleApiClient c, String id, long s) {}
	public Intent getLeaderboardIntent(GoogleApiClient c, String id) { return null; }
	public Intent getAllLeaderboardsIntent(GoogleApiClient c) { return null; }
}

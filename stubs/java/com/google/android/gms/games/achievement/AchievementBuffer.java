// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.achievement;
public class AchievementBuffer {
	public int getCount() { return 0; } public Achievement get(int i) { return null; } public void close() {}
}

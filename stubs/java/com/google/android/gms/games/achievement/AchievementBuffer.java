// Stand-in for Play Games' achievement buffer: the loaded achievements, empty once closed.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

public final class AchievementBuffer {
	private final List<Achievement> achievements = new ArrayList<Achievement>();

	void add(Achievement achievement) {
		achievements.add(achievement);
	}

	public int getCount() {
		return achievements.size();
	}

	public Achievement get(int position) {
		return achievements.get(position);
	}

	public void close() {
		achievements.clear();
	}
}

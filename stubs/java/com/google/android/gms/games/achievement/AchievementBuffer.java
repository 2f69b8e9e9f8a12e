// Stand-in for Play Games' achievement buffer: the achievements of one load, empty once closed.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class AchievementBuffer extends DataBuffer<Achievement> {
	AchievementBuffer(List<Achievement> entries) {
		super(entries);
	}
}

// Stand-in for Play Games' quest buffer: the quests of one load, empty once closed.
package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class QuestBuffer extends DataBuffer<Quest> {
	QuestBuffer(List<Quest> entries) {
		super(entries);
	}
}

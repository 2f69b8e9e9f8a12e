// Stand-in for Play Games' quest buffer (Play games services are not served here): the quests a
// load returned, until close() releases them.
package com.google.android.gms.games.quest;

import java.util.ArrayList;
import java.util.List;

public final class QuestBuffer {
	private List<Quest> quests;

	QuestBuffer(List<Quest> quests) {
		this.quests = quests;
	}

	public int getCount() {
		return quests.size();
	}

	public Quest get(int position) {
		return quests.get(position);
	}

	public void close() {
		quests = new ArrayList<Quest>();
	}
}

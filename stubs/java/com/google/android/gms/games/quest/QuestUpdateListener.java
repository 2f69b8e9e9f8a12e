// Stand-in for Play Games' quest listener (Play games services are not served here).
package com.google.android.gms.games.quest;

public interface QuestUpdateListener {
	void onQuestCompleted(Quest quest);
}

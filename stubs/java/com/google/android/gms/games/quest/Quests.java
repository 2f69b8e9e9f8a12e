// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.quest;
import android.content.Intent; import com.google.android.gms.common.api.*;
public class Quests {
	public interface ClaimMilestoneResult extends Result { Quest getQuest(); }
	public interface LoadQuestsResult extends Result { QuestBuffer getQuests(); }
	public Intent getQuestsIntent(GoogleApiClient c, int[] s) { return null; }
	public void registerQuestUpdateListener(GoogleApiClient c, QuestUpdateListener l) {}
	public PendingResult<ClaimMilestoneResult> claim(GoogleApiClient c, String q, String m) { return null; }
	public PendingResult<LoadQuestsResult> load(GoogleApiClient c, int[] s, int sort, boolean f) { return null; }
}

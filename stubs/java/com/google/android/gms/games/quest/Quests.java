// Stand-in for Play Games' quests API (Play games services are not served here): it asks the
// stand-in's QuestsServer, which answers at call time.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

public class Quests {
	public interface ClaimMilestoneResult extends Result {
		Quest getQuest();
	}

	public interface LoadQuestsResult extends Result {
		QuestBuffer getQuests();
	}

	/** The stand-in's quests screen, listing the quests in the selected states. */
	public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
		return new Intent("com.google.android.gms.games.VIEW_QUESTS").putExtra("questSelectors", questSelectors);
	}

	public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
		QuestsServer.listen(client, listener);
	}

	public PendingResult<ClaimMilestoneResult> claim(GoogleApiClient client, String questId, String milestoneId) {
		final Status status = new Status(QuestsServer.claim(questId, milestoneId));
		final Quest quest = QuestsServer.quest(questId);
		return new PendingResult<ClaimMilestoneResult>(new ClaimMilestoneResult() {
			@Override
			public Status getStatus() {
				return status;
			}

			@Override
			public Quest getQuest() {
				return quest;
			}
		});
	}

	/** Quests in the selected states; these quests have no end time, so every sort order is the same. */
	public PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] questSelectors, int sortOrder,
			boolean forceReload) {
		// forceReload is ignored, since every load reads QuestsServer at call time.
		final QuestBuffer quests = QuestsServer.load(questSelectors);
		return new PendingResult<LoadQuestsResult>(new LoadQuestsResult() {
			@Override
			public Status getStatus() {
				// Always STATUS_OK here, whereas the service can report a failed load.
				return new Status(GamesStatusCodes.STATUS_OK);
			}

			@Override
			public QuestBuffer getQuests() {
				return quests;
			}
		});
	}
}

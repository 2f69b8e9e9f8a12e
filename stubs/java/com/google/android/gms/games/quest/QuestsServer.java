// The server side of the Play Games quests stand-in (Play games services are not served here):
// the game's quests, each accepted by the player and with one milestone that a count of one
// event completes. Tests set the quests up. A completed milestone is told to each client's
// registered listener on the main looper, and can be claimed once.
package com.google.android.gms.games.quest;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuestsServer {
	/** Quest states as the load selectors name them. */
	private static final int STATE_ACCEPTED = 3;
	private static final int STATE_COMPLETED = 4;

	private static final class Entry {
		String id;
		String description;
		String eventId;
		int target;
		int count;
		int milestoneState = Milestone.STATE_NOT_COMPLETED;
		byte[] reward;

		Quest copy() {
			return new Quest(id, description, new Milestone(id + "_milestone", milestoneState, reward));
		}
	}

	private static final Map<String, Entry> quests = new LinkedHashMap<String, Entry>();
	private static final Map<GoogleApiClient, QuestUpdateListener> listeners = new HashMap<GoogleApiClient, QuestUpdateListener>();

	/** A quest the player has accepted; the reward is its milestone's completion data, e.g. "coins":10. */
	public static synchronized void addQuest(String questId, String description, String eventId, int target,
			String reward) {
		Entry quest = new Entry();
		quest.id = questId;
		quest.description = description;
		quest.eventId = eventId;
		quest.target = target;
		quest.reward = reward.getBytes();
		quests.put(questId, quest);
	}

	public static synchronized void reset() {
		quests.clear();
		listeners.clear();
	}

	/** Counts an event toward the quests that count it; a quest reaching its target completes. */
	public static synchronized void recordEvent(String eventId, int amount) {
		for (Entry quest : quests.values()) {
			if (quest.eventId.equals(eventId) && quest.milestoneState == Milestone.STATE_NOT_COMPLETED) {
				quest.count += amount;
				if (quest.count >= quest.target) {
					quest.milestoneState = Milestone.STATE_COMPLETED_NOT_CLAIMED;
					tell(quest.copy());
				}
			}
		}
	}

	private static void tell(final Quest quest) {
		for (final QuestUpdateListener listener : listeners.values()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onQuestCompleted(quest);
				}
			});
		}
	}

	/** A client has one listener: registering another replaces it. */
	static synchronized void listen(GoogleApiClient client, QuestUpdateListener listener) {
		listeners.put(client, listener);
	}

	/**
	 * The quests whose state is one of the selectors, in the order they were added. These quests
	 * never expire, so the time-based selectors (ending soon, recently failed) match none.
	 */
	static synchronized QuestBuffer load(int[] selectors) {
		List<Quest> found = new ArrayList<Quest>();
		for (Entry quest : quests.values()) {
			int state = quest.milestoneState == Milestone.STATE_NOT_COMPLETED ? STATE_ACCEPTED : STATE_COMPLETED;
			for (int selector : selectors) {
				if (selector == state) {
					found.add(quest.copy());
					break;
				}
			}
		}
		return new QuestBuffer(found);
	}

	/** Claims a completed milestone once. Returns the status code. */
	static synchronized int claim(String questId, String milestoneId) {
		Entry quest = quests.get(questId);
		if (quest == null || !milestoneId.equals(quest.id + "_milestone")
				|| quest.milestoneState != Milestone.STATE_COMPLETED_NOT_CLAIMED) {
			return GamesStatusCodes.STATUS_MILESTONE_CLAIM_FAILED;
		}
		quest.milestoneState = Milestone.STATE_CLAIMED;
		return GamesStatusCodes.STATUS_OK;
	}

	static synchronized Quest quest(String questId) {
		Entry quest = quests.get(questId);
		return quest == null ? null : quest.copy();
	}
}

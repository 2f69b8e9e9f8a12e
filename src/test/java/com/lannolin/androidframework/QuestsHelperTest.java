package com.lannolin.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.QuestsServer;
import com.lannolin.host.GameHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestsHelperTest {
	private GameHost host;

	private void event(String id, int count) {
		// The command is built by string concatenation, so an id holding a quote or backslash
		// would break the JSON.
		host.call("{\"COMMAND\":\"SUBMIT_EVENT\",\"EVENT\":\"" + id + "\",\"COUNT\":" + count + "}");
	}

	private int completedSent() {
		// Only exact matches count; a QUEST_COMPLETED message carrying any other field would not
		// be counted.
		return Collections.frequency(host.sentToEngine(), "{\"COMMAND\":\"QUEST_COMPLETED\"}");
	}

	private int reward(String product) {
		// A product that was never rewarded reads 0, which the checks made before completion rely
		// on.
		return PreferenceHelper.getInstance().getInt("Quest_" + product);
	}

	/** The quests screen after sign-in; a completed quest's reward is claimed, stored and restored. */
	@Test
	public void completedQuestIsClaimedStoredAndRestored() {
		host = GameHost.start();
		QuestsServer.addQuest("q_box", "Box 10 crates", "ev_box", 10, "\"coins\":10");
		host.call("{\"COMMAND\":\"SHOW_QUESTS\"}");
		List<String> started = new ArrayList<String>();
		// Drains every activity started by SHOW_QUESTS; the quests screen need not come first, so
		// only membership is checked.
		for (Intent i; (i = host.nextStartedActivity()) != null;) {
			started.add(i.getAction());
		}
		assertTrue(started.contains("com.google.android.gms.games.VIEW_QUESTS"));
		assertEquals("Box 10 crates", PreferenceHelper.getInstance().getString("nextQuest"));
		// 6 of the target 10: the quest is not done yet and nothing is rewarded.
		event("ev_box", 6);
		assertEquals(0, reward("coins"));
		// 6 + 4 reaches the target of 10, so the quest completes and its reward of 10 coins is
		// stored.
		event("ev_box", 4);
		assertTrue(host.toasts().contains("Quest accomplished!"));
		assertEquals(10, reward("coins"));
		// Before any RESTORE_QUESTS the claim is only stored and not told to the engine; the
		// restore then sends it exactly once.
		assertEquals(0, completedSent());
		host.call("{\"COMMAND\":\"RESTORE_QUESTS\"}");
		assertEquals(1, completedSent());
	}

	/** Restore first: each later claim is told at once, only once, and rewards add up per product. */
	@Test
	public void restoreBeforeClaimTellsEachClaimOnce() {
		host = GameHost.start();
		QuestsServer.addQuest("q1", "One", "ev_a", 1, "\"coins\":4");
		QuestsServer.addQuest("q2", "Two", "ev_b", 2, "\"coins\":3,\"gems\":1");
		host.signIn();
		host.call("{\"COMMAND\":\"RESTORE_QUESTS\"}");
		event("ev_a", 1);
		// Because RESTORE_QUESTS came first, this claim is told at once.
		assertEquals(1, completedSent());
		host.call("{\"COMMAND\":\"RESTORE_QUESTS\"}");
		event("ev_b", 2);
		assertEquals(2, completedSent());
		// Coins add up across quests, 4 from q1 plus 3 from q2 giving 7; gems come only from q2.
		assertEquals(7, reward("coins"));
		assertEquals(1, reward("gems"));
		// The same quest told again: the second claim is refused and rewards nothing.
		QuestsHelper.getInstance().onQuestCompleted(Games.Quests
				.load(FrameworkInit.getInstance().getClient(), new int[] { 4 }, 0, true).await().getQuests().get(0));
		// Lets the claim's work run before its toast is looked for.
		host.settle();
		assertTrue(host.toasts().contains("Reward was not claimed due to error."));
		assertEquals(7, reward("coins"));
		assertEquals(2, completedSent());
	}
}

/*
 * Robolectric tests that drive achievement commands through GameHost against the fake GamesServer.
 * They check that command ids such as first_box reach the server under the ach_ prefixed ids. They
 * also check that progress made while signed out is merged at sign-in, and that server progress
 * flows back into the GET_ values the game reads.
 */
package com.lannolin.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.achievement.Achievements;
import com.lannolin.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementServicesTest {
	static final String FIRST = "ach_first_box";
	static final String COLLECTOR = "ach_box_collector";

	/**
	 * Defines both achievements on the fake server before any command runs, because the commands
	 * resolve against these definitions.
	 */
	static GameHost start() {
		GameHost host = GameHost.start();
		GamesServer.defineAchievement(FIRST, false, 1);
		GamesServer.defineAchievement(COLLECTOR, true, 10);
		return host;
	}

	static String get(GameHost host, String type, String key) {
		// Builds a GET_INT or GET_BOOLEAN request and returns the JSON answer string.
		return host.call("{\"COMMAND\":\"GET_" + type + "\",\"KEY\":\"" + key + "\"}");
	}

	@Test
	public void achievementCommands() {
		GameHost host = start();
		host.signIn();
		// Sent while signed in, so both commands should reach the server at once.
		host.call("{\"COMMAND\":\"UNLOCK_ACHIEVEMENT\",\"ACHIEVEMENT_ID\":\"first_box\"}");
		host.call("{\"COMMAND\":\"INCREMENT_ACHIEVEMENT\",\"ACHIEVEMENT_ID\":\"box_collector\",\"STEPS\":3}");
		assertTrue(GamesServer.getAchievement(FIRST).unlocked);
		assertEquals(3, GamesServer.getAchievement(COLLECTOR).steps);
		// OPEN_ACHIEVEMENTS must start the achievements screen, found through SignInTest.screens.
		host.call("{\"COMMAND\":\"OPEN_ACHIEVEMENTS\"}");
		assertTrue(SignInTest.screens(host).containsKey(Achievements.SHOW_ACHIEVEMENTS));
	}

	@Test
	public void signInMergesLocalStateWithTheServer() {
		GameHost host = start();
		// Signed out: kept locally only, then pushed at sign-in; the server's 1 step is raised to 4, not by 4.
		GamesServer.increment(COLLECTOR, 1);
		host.call("{\"COMMAND\":\"UNLOCK_ACHIEVEMENT\",\"ACHIEVEMENT_ID\":\"first_box\"}");
		host.call("{\"COMMAND\":\"INCREMENT_ACHIEVEMENT\",\"ACHIEVEMENT_ID\":\"box_collector\",\"STEPS\":4}");
		// Signed out, the unlock stays local and the server shows it still locked.
		assertFalse(GamesServer.getAchievement(FIRST).unlocked);
		host.signIn();
		assertTrue(GamesServer.getAchievement(FIRST).unlocked);
		// The server's step count ends at 4 (local 4 over server 1), not 5.
		assertEquals(4, GamesServer.getAchievement(COLLECTOR).steps);
		// Progress made on another device comes down at the next sync.
		GamesServer.increment(COLLECTOR, 3);
		host.signIn();
		// The server went from 4 to 7, and sign-in copies 7 into the local steps key.
		assertEquals("{\"RESPONSE\":7}", get(host, "INT", "box_collector_steps"));
		assertEquals("{\"RESPONSE\":false}", get(host, "BOOLEAN", "box_collector_status"));
		GamesServer.unlock(COLLECTOR);
		host.signIn();
		// An unlock done only on the server becomes true locally after the next sign-in.
		assertEquals("{\"RESPONSE\":true}", get(host, "BOOLEAN", "box_collector_status"));
	}
}

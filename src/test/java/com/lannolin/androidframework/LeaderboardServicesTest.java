/*
 * Robolectric tests of the leaderboard commands against the fake GamesServer. They check that
 * scores reach the right leaderboards, that open commands show the right screen, and that a lower
 * score never replaces the locally kept best. They also check that a screen asked for while signed
 * out triggers sign-in, after which the stored best is submitted.
 */
package com.lannolin.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.lannolin.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardServicesTest {
	/**
	 * The id that the default leaderboard resolves to in the test app.
	 */
	static final String BEST = "leaderboard_best_score";

	/** The leaderboard the screen that the command opens shows. */
	static String board(GameHost host, String command) {
		host.call("{\"COMMAND\":\"" + command + "\",\"LEADERBOARD_ID\":\"lb_speed\"}");
		return SignInTest.screens(host).get(Leaderboards.SHOW_LEADERBOARD)
				.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID);
	}

	static void submit(GameHost host, String command, int value) {
		// The value is placed in the JSON unquoted, as a number.
		host.call("{\"COMMAND\":\"" + command + "\",\"LEADERBOARD_ID\":\"lb_speed\",\"VALUE\":" + value + "}");
	}

	@Test
	public void leaderboardCommands() {
		GameHost host = GameHost.start();
		host.signIn();
		submit(host, "SUBMIT_DEFAULT_SCORE", 120);
		submit(host, "SUBMIT_SCORE_TO_LEADERBOARD", 30);
		assertEquals(120L, (long) GamesServer.getBestScore(BEST));
		assertEquals(30L, (long) GamesServer.getBestScore("lb_speed"));
		// OPEN_DEFAULT_LEADERBOARD shows BEST even though lb_speed was passed.
		assertEquals(BEST, board(host, "OPEN_DEFAULT_LEADERBOARD"));
		assertEquals("lb_speed", board(host, "OPEN_LEADERBOARD"));
		host.call("{\"COMMAND\":\"SHOW_ALL_LEADERBOARDS\"}");
		assertTrue(SignInTest.screens(host).containsKey(Leaderboards.SHOW_ALL_LEADERBOARDS));
	}

	@Test
	public void lowerScoreKeepsTheBestWhichReachesTheServerAtSignIn() {
		GameHost host = GameHost.start();
		submit(host, "SUBMIT_DEFAULT_SCORE", 120);
		submit(host, "SUBMIT_DEFAULT_SCORE", 80);
		// Signed out, neither 120 nor 80 reaches the server.
		assertNull(GamesServer.getBestScore(BEST));
		// Signed out, OPEN_LEADERBOARD throws NotSignedInException and starts sign-in.
		// onSignInSucceeded then opens lb_speed and submits the stored 120.
		assertEquals("lb_speed", board(host, "OPEN_LEADERBOARD"));
		assertEquals(120L, (long) GamesServer.getBestScore(BEST));
		submit(host, "SUBMIT_DEFAULT_SCORE", 90);
		// 90 is submitted after sign-in, but the server's best stays 120.
		assertEquals(120L, (long) GamesServer.getBestScore(BEST));
		// The local best under BEST is still 120, not 80 or 90.
		assertEquals("{\"RESPONSE\":120}", host.call("{\"COMMAND\":\"GET_INT\",\"KEY\":\"" + BEST + "\"}"));
	}
}

/*
 * Checks what happens to screens asked for while signed out. The engine command shows a toast and
 * starts sign-in, and the screen opens once sign-in succeeds. If sign-in is declined the queued
 * requests are dropped, so a later successful sign-in opens none of them. screens() drains the
 * started activities keyed by action, so a later intent with the same action replaces an earlier
 * one.
 */
package com.lannolin.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.lannolin.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/** The screens started since the last look, by action. */
	static Map<String, Intent> screens(GameHost host) {
		Map<String, Intent> started = new HashMap<String, Intent>();
		for (Intent i; (i = host.nextStartedActivity()) != null; ) {
			started.put(i.getAction(), i);
		}
		return started;
	}

	@Test
	public void screenAskedSignedOutOpensAfterSignIn() {
		GameHost host = GameHost.start();
		host.call("{\"COMMAND\":\"OPEN_ACHIEVEMENTS\"}");
		assertTrue(host.toasts().contains("Sign in to see your achievements."));
		// Sign-in was started by the command itself, with no call to signIn(), and the
		// achievements screen carries the signed-in player's id.
		assertTrue(GamesServer.isSignedIn());
		assertEquals(GamesServer.PLAYER_ID, screens(host).get(Achievements.SHOW_ACHIEVEMENTS)
				.getStringExtra(Achievements.EXTRA_PLAYER_ID));
	}

	@Test
	public void declinedSignInDropsTheRequests() {
		GameHost host = GameHost.start();
		GamesServer.declineSignIn = true;
		host.call("{\"COMMAND\":\"OPEN_ACHIEVEMENTS\"}");
		host.call("{\"COMMAND\":\"SHOW_ALL_LEADERBOARDS\"}");
		assertTrue(host.toasts().contains("Sign in to see the leaderboards."));
		GamesServer.declineSignIn = false;
		host.signIn();
		assertTrue(GamesServer.isSignedIn());
		Map<String, Intent> started = screens(host);
		// The later sign-in succeeds, yet neither request made during the declined one is
		// replayed.
		assertFalse(started.containsKey(Achievements.SHOW_ACHIEVEMENTS));
		assertFalse(started.containsKey(Leaderboards.SHOW_ALL_LEADERBOARDS));
	}
}

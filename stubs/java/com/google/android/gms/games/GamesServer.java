// The server side of the Play Games stand-in (Play games services are a sign-in service that is
// not rebuilt): one player, signed out when the process starts. Tests and the host call it.
package com.google.android.gms.games;

public class GamesServer {
	public static final String PLAYER_ID = "player_local";
	public static final String PLAYER_NAME = "Local Player";

	private static boolean signedIn = false;
	/** The player's choice on the sign-in screen. */
	public static boolean declineSignIn = false;

	public static boolean isSignedIn() {
		return signedIn;
	}

	/** Returns whether the player signed in. */
	public static boolean signIn() {
		signedIn = !declineSignIn;
		return signedIn;
	}

	public static void reset() {
		signedIn = false;
		declineSignIn = false;
	}
}

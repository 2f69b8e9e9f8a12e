// Small working replacement for BaseGameUtils' GameHelper (sample code no registry serves): it
// builds the Games client on the Play Games stand-in and runs the sign-in flow on it.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;

public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static final int CLIENT_GAMES = 1;
	public static final int RC_RESOLVE = 9001;

	private Activity activity;
	private GoogleApiClient client;
	private GameHelperListener listener;
	private int maxAutoSignInAttempts = 3;
	private int autoSignInAttempts = 0;

	/**
	 * clientsToUse is ignored, so setup always builds a Games-only client.
	 */
	public GameHelper(Activity activity, int clientsToUse) {
		this.activity = activity;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
		client = new GoogleApiClient.Builder(activity, this, this).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
	}

	public void onStart(Activity act) {
		activity = act;
		// Counts starts in memory, whereas BaseGameUtils counts sign-in cancellations kept in
		// shared preferences.
		if (autoSignInAttempts < maxAutoSignInAttempts) {
			autoSignInAttempts++;
			client.connect();
		}
	}

	public void onStop() {
		client.disconnect();
	}

	/**
	 * The stand-in's sign-in screen: the player accepts unless GamesServer says they decline.
	 */
	public void beginUserInitiatedSignIn() {
		if (client.isConnected()) {
			listener.onSignInSucceeded();
		} else if (GamesServer.signIn()) {
			client.connect();
		} else {
			listener.onSignInFailed();
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode == RC_RESOLVE) {
			if (responseCode == Activity.RESULT_OK) {
				client.connect();
			} else {
				listener.onSignInFailed();
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Reports failure at once, whereas BaseGameUtils first tries the result's resolution.
		listener.onSignInFailed();
	}
}

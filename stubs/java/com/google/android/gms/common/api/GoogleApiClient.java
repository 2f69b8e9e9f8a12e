// Stand-in for Play services' client (Play services are not served here). A client with the
// Games API connects only once the stand-in player has signed in; before that it fails with
// SIGN_IN_REQUIRED and a resolution. Results reach the callbacks on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
			client.context = context;
			client.callbacks.add(callbacks);
			client.failedListeners.add(listener);
		}

		public Builder addApi(Api api) {
			client.apis.add(api);
			return this;
		}

		/**
		 * The scope is dropped, while the real builder adds it to the sign-in request.
		 */
		public Builder addScope(Scope scope) {
			return this;
		}

		/**
		 * This build succeeds with no API added, while Play services' build() throws when addApi
		 * was never called.
		 */
		public GoogleApiClient build() {
			return client;
		}
	}

	private Context context;
	private final List<Api> apis = new ArrayList<Api>();
	private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
	private boolean connected = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void connect() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					return;
				}
				if (apis.contains(Games.API) && !GamesServer.isSignedIn()) {
					ConnectionResult failure = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, true);
					for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
						listener.onConnectionFailed(failure);
					}
					return;
				}
				connected = true;
				for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
					callback.onConnected(null);
				}
			}
		});
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callback) {
		return callbacks.contains(callback);
	}

	public void registerConnectionCallbacks(ConnectionCallbacks callback) {
		// A callback added while the client is connected is not called now, while Play services
		// calls onConnected at once in that case.
		callbacks.add(callback);
	}

	public Context getContext() {
		return context;
	}
}

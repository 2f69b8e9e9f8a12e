/*
 * Keeps the game save in a Google Play Games snapshot called "saved_Game". init(activity) builds a
 * separate GoogleApiClient with the Drive app-folder scope and the Games API, then connects. Each
 * onConnected starts loadFromSnapshot on a worker thread, which reads the snapshot, stores its
 * text under the "savedGameRetrieved" preference and sets savedGameRetrieved. sync sends
 * SavedGameRetrieved to the Cocos side whether it is called before or after the data arrives.
 * saveSnapshot works only after a successful load and while signed in. It writes the
 * "savedGameSynched" preference and resolves conflicts by keeping the newer snapshot. Connection
 * failures that have a resolution are kept and started through login after onSignInSucceeded.
 */
package com.lannolin.androidframework;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedGamesHelper implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Passed to startResolutionForResult and matched in onActivityResult to recognise the
     * resolution's return.
     */
    private static final int RESOLVE_CONNECTION_REQUEST_CODE = 23412;
    /**
     * Bounds conflict resolution during a save; see processSnapshotOpenResult.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 5;
    private static SavedGamesHelper instance;
    private GoogleApiClient mGoogleApiClient;
    protected final String TAG = "Saved_Games";

    protected static final String currentSaveName = "saved_Game";
    
    // Set on the loader thread and on the caller's: volatile so that each sees the other's write.
    private volatile boolean syncCalled =  false;
    private volatile boolean savedGameRetrieved = false;
    
    /**
     * Becomes true in onSignInSucceeded; from then on, a failure with a resolution starts it at
     * once through login.
     */
    private boolean signInOnFailed = false;
	/**
	 * The last failure that had a resolution, used by login.
	 */
	private ConnectionResult connectionFailed = null;
    
    public void sync()
    {
    	// If the data is already loaded, the command is sent now; otherwise the loader calls sync
    	// again when it finishes.
    	syncCalled = true;
		if(savedGameRetrieved)
		{
			JSONObject jObject= new JSONObject();
			try {
				jObject.put("COMMAND", "SavedGameRetrieved");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			FrameworkInit.getInstance().fInterface.sendToCocos(jObject.toString());
		}
		
    }

	private void init() {
		FrameworkInit.getInstance().setRequestedClients(15);

		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity, this, this);
		builder.addScope(Drive.SCOPE_APPFOLDER);
		builder.addApi(Drive.API);
		builder.addApi(Games.API);

		mGoogleApiClient = builder.build();

		// Connecting leads to onConnected or onConnectionFailed below.
		mGoogleApiClient.connect();

	}

	public static SavedGamesHelper getInstance() {

		// Without init, activity and the client stay null; the toast appears only when the user is
		// already signed in.
		if (instance == null) {
			if (FrameworkInit.getInstance().isSignedIn) {
				Helper.throwToast("SavedGames Accessed without init! Is savedGames enabled?");
			}
			instance = new SavedGamesHelper();
		}
		return instance;
	}

	public static void init(BaseGameActivity _activity) {
		instance = new SavedGamesHelper(_activity);
	}

	BaseGameActivity activity;

	public SavedGamesHelper() {

	}

	public SavedGamesHelper(BaseGameActivity _activity) {
		this.activity = _activity;

		init();
	}

	void showSnapshots() {

		Intent intent = Games.Snapshots.getSelectSnapshotIntent(
				mGoogleApiClient, "Select a snap", true, true, 5);

		// Uses request code 0, which onActivityResult here does not act on.
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * The work runs on a new thread because await() blocks. A Looper is prepared so Toast objects
	 * can be created on that thread; it never loops, so toasts are shown on the UI thread.
	 */
	void loadFromSnapshot() {

		Log.i(TAG, "Loading from snapshot function reached");

		try {

			new Thread(new Runnable() {

				@Override
				public void run() {

					Log.i(TAG, "Loading from snapshot");

					// Prepared only once per thread, because Looper.prepare throws if a looper
					// already exists.
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}

					// await blocks this worker thread until the open finishes; the last argument
					// asks the API to create the snapshot if it is missing.
					Snapshots.OpenSnapshotResult result = Games.Snapshots
							.open(mGoogleApiClient, currentSaveName, true).await();

					int status = result.getStatus().getStatusCode();
					
					if (status == GamesStatusCodes.STATUS_OK) {
						Helper.throwToast("Status OK");
						
						Snapshot snap = result.getSnapshot();
						// The bytes become text with the platform default charset and are stored
						// encrypted through setString.
						String data = new String (snap.readFully());
						// Only read: closed again so that the save can open it.
						Games.Snapshots.discardAndClose(mGoogleApiClient, snap);
						PreferenceHelper.getInstance().setString("savedGameRetrieved", data);
						
						
						Log.i(TAG, "Data : " + data);
						// Set before the check, so a sync call after this point sends the command
						// itself.
						savedGameRetrieved = true;
						if(syncCalled)
						{
							sync();
						}
						Helper.throwToast("Saved Game Retrieved");
					} else {
						Log.e(TAG, "Error while loading: " + status);
					}
					Log.i(TAG, "Snapshot loaded: " + status);

					// On a load conflict, saveSnapshot does nothing unless an earlier load in this
					// instance already succeeded, because it checks savedGameRetrieved.
					if (status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND) {
						Log.i(TAG, "Error: Snapshot not found");
						Helper.throwToast("Error: Snapshot not found");
					} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
						Log.i(TAG, "Error: Snapshot contents unavailable");
						Helper.throwToast("Error: Snapshot contents unavailable");
					} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_FOLDER_UNAVAILABLE) {
						Log.i(TAG, "Error: Snapshot folder unavailable");
						Helper.throwToast("Error: Snapshot folder unavailable.");
					} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
						Helper.throwToast("Snapshot Conflict");
						saveSnapshot();
					}

				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG,
					"Exception in Loading Snapshot : " + e.getMessage());
		}
	}

	Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result,
			int retryCount) {

		// Counted before the checks: the first call goes from 0 to 1, and at 5 the fifth
		// resolveConflict result is not examined, so null is returned.
		retryCount++;
		int status = result.getStatus().getStatusCode();

		Log.i(TAG, "Save Result status: " + status);

		if (status == GamesStatusCodes.STATUS_OK) {
			return result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
			// Contents that could not be read are still returned for writing, because the save
			// replaces them.
			return result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			Snapshot snapshot = result.getSnapshot();
			Snapshot conflictSnapshot = result.getConflictingSnapshot();

			Helper.throwToast("Snapshot Conflict");

			// Resolve between conflicts by selecting the newest of the conflicting snapshots.
			Snapshot resolvedSnapshot = snapshot;

			// On equal timestamps the first snapshot is kept.
			if (snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot
					.getMetadata().getLastModifiedTimestamp()) {
				resolvedSnapshot = conflictSnapshot;
			}

			Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots
					.resolveConflict(mGoogleApiClient,
							result.getConflictId(), resolvedSnapshot).await();

			if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
				// Recursively attempt again
				return processSnapshotOpenResult(resolveResult, retryCount);
			} else {
				String message = "Could not resolve snapshot conflicts";
				Log.e(TAG, message);
				Helper.throwToast(message);
			}

		}
		
			
		// Fail, return null.
		return null;
	}

	void saveSnapshot() {
		// Saving before any successful load is skipped, so an empty local value never overwrites a
		// remote save that has not been read yet.
		if (savedGameRetrieved && FrameworkInit.getInstance().isSignedIn) {
			try {
				new Thread(new Runnable() {

					@Override
					public void run() {

						if (Looper.myLooper() == null) {
							Looper.prepare();
						}
						Snapshots.OpenSnapshotResult result = Games.Snapshots
								.open(mGoogleApiClient, currentSaveName, true)
								.await();

						// Starts the retry count at 0; null means the open failed or conflicts
						// stayed unresolved.
						Snapshot toWrite = processSnapshotOpenResult(result, 0);

						if (toWrite != null) {
							writeSnapshot(toWrite);
						}

					}
				}).start();
			} catch (Exception e) {
				Log.i(TAG,"Exception in savesnapshot : " + e.getMessage());
			}
		}
	}

	private String writeSnapshot(Snapshot snapshot) {
		// Set the data payload for the snapshot

		snapshot.writeBytes(PreferenceHelper.getInstance().getString("savedGameSynched").getBytes());

		// Create the change operation
		SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
				.setDescription("Saved Game at: " + Calendar.getInstance().getTime())
				.build();

		// The commit is not awaited, so the toast below appears before the write is confirmed.
		Games.Snapshots.commitAndClose(mGoogleApiClient, snapshot, metadataChange);

		// This method runs on the save worker thread, so the toast is posted to the UI thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, "Game Progress Saved",
						Toast.LENGTH_SHORT).show();
			}
		});

		Log.i(TAG, "Game Progress has been saved");

		return snapshot.toString();

	}

	@Override
	public void onConnected(Bundle bundle) {
		// Every connect, including a reconnect after resolution, starts a new load.
		loadFromSnapshot();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

		Helper.throwToast("Connection Failed!");

        // Without a resolution, the Play services error dialog is shown instead and nothing is
        // kept.
        if (connectionResult.hasResolution()) {
			connectionFailed = connectionResult;
			if (signInOnFailed) {
				login();
			}
        } else {
            // Show the localized error dialog
            GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), activity, 0).show();
        }
        
	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}
	/**
	 * Only the resolution request code with RESULT_OK triggers a new connect; other results are
	 * ignored.
	 */
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		if (requestCode == RESOLVE_CONNECTION_REQUEST_CODE) {
			if (responseCode == activity.RESULT_OK) {
				mGoogleApiClient.connect();
			}

		}
	}

	public void onSignInSucceeded() {
		signInOnFailed = true;
		// If the connect fails with a resolution, the flag set above makes onConnectionFailed
		// start it.
		mGoogleApiClient.connect();
	}
	
    public boolean login() {
        try {
                // Does nothing when no failure has been recorded; every exception is ignored, and
                // the result is always false.
                if (connectionFailed != null) {
                	connectionFailed.startResolutionForResult(activity, RESOLVE_CONNECTION_REQUEST_CODE);
                }
        } catch (IntentSender.SendIntentException e) {
        } catch (Throwable t) {
        }
        return false;
    }
}

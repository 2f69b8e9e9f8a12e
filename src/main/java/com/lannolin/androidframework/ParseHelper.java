/*
 * Checks on startup whether a newer build exists. checkVersion initialises Parse once per process,
 * then fetches the remote config in the background. If latest_version beats the installed
 * versionCode, it shows a dialog whose Update button opens STORE_URL. Failures are only logged.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.parse.ConfigCallback;
import com.parse.Parse;
import com.parse.ParseConfig;
import com.parse.ParseException;

/**
 * Asks the Parse server for the newest version code (the config param latest_version) and offers
 * the store when it is higher than the installed versionCode.
 */
public class ParseHelper {
	/**
	 * Created lazily, and it captures FrameworkInit's activity at that moment. A later activity is
	 * not picked up.
	 */
	private static ParseHelper instance = null;
	/** Parse keeps its set-up for the life of the process, so it is initialised only once. */
	private static boolean parseInitialized = false;
	private Activity activity;

	public static ParseHelper getInstance() {
		if (instance == null) {
			instance = new ParseHelper();
			instance.activity = FrameworkInit.getInstance().getActivity();
		}
		return instance;
	}

	/**
	 * Fetches the config in the background; its callback runs on the UI thread. A failed fetch is
	 * logged and shows nothing.
	 */
	public void checkVersion() {
		// All three settings come from string resources and are read only on the first call.
		if (!parseInitialized) {
			// No retries: the check runs again at a later start.
			Parse.initialize(new Parse.Configuration.Builder(activity.getApplicationContext())
					.applicationId(RHelper.getStringFromResource("parse_application_id"))
					.clientKey(RHelper.getStringFromResource("parse_client_key"))
					.server(RHelper.getStringFromResource("parse_server_url"))
					.maxRetries(0).build());
			parseInitialized = true;
		}
		ParseConfig.getInBackground(new ConfigCallback() {
			@Override
			public void done(ParseConfig config, ParseException e) {
				if (e != null) {
					Log.e("ParseHelper", "Version check failed: " + e.getMessage());
					return;
				}
				// config.getInt falls back to 0 when the parameter is absent, and no installed
				// versionCode is below that, so no dialog appears.
				int latest = config.getInt("latest_version");
				try {
					// For example, with latest 12 and installed 11 the dialog is shown. With 11
					// and 11, or 10 and 11, nothing happens.
					int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					if (latest > installed) {
						showUpdateDialog();
					}
				} catch (Exception ex) {
					Log.e("ParseHelper", "Version check failed: " + ex.getMessage());
				}
			}
		});
	}

	private void showUpdateDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Already on the UI thread via runOnUiThread, which the AlertDialog builder needs.
				// "Later" just dismisses.
				new AlertDialog.Builder(activity)
						.setTitle("Update available")
						.setMessage("A new version of " + Helper.getAppName() + " is available.")
						.setPositiveButton("Update", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								BasicServices.getInstance().gotoLink(RHelper.getStringFromResource("STORE_URL"));
							}
						})
						.setNegativeButton("Later", null)
						.show();
			}
		});
	}
}

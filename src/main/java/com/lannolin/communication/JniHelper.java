/*
 * Passes JSON command strings between native code and Java. apiCall hands a command to
 * BasicNativeCalls and returns its result string. invokeNativeCall sends strings to native code
 * through makeNativeCall. The static activity set by the constructor is used to start sign-in.
 */
package com.lannolin.communication;

import android.util.Log;

import com.lannolin.androidframework.BasicNativeCalls;
import com.lannolin.androidframework.GoogleAnalyticsHelper;
import com.lannolin.androidframework.Helper;
import com.lannolin.androidframework.NotSignedInException;
import com.lannolin.androidframework.SavedGamesHelper;
import com.lannolin.boxit.AppActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JniHelper {

	static AppActivity activity;

	public JniHelper(AppActivity act) {
		activity = act;
	}

	public static String apiCall(final String data) {
		// Stays empty if processing throws.
		String result = "";
		try {
			try {

				result = BasicNativeCalls.getInstance().processCalls(data);
				// An unhandled command shows a toast, except for SHARE_CUSTOM. The data is parsed
				// again to read its COMMAND key.
				if (!BasicNativeCalls.getInstance().isProcessed) {
					if (!new JSONObject(data).getString("COMMAND").equals(
							"SHARE_CUSTOM")) {
						Helper.throwToast("API Call Not handled");
					}
				}
			} catch (JSONException e) {
				GoogleAnalyticsHelper.getInstance().trackEvent("Exception",
						e.getMessage(), "Android", 0L);
				e.printStackTrace();
			} catch (NotSignedInException e) {
				// When not signed in and the login call returns false, a user-initiated sign-in
				// starts. The command is not retried, and "" is returned.
				if (SavedGamesHelper.getInstance().login() == false) {
					// try to sign in
					activity.startSignIn();
				}
			} catch (Exception e) {
				GoogleAnalyticsHelper.getInstance().trackEvent("Exception",
						e.getMessage(), "Android", 0L);
			}
		} catch (Throwable e) {
		}
		return result;
	}

	public String invokeNativeCall(String data) {
		try {
			try {
				Log.d("debug", data);
				this.makeNativeCall(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return "";
	}

	public String invokeNativeCallWithData(String data, byte[] nameByteArr) {

		// There is no catch here, so exceptions from the native call reach the caller.
		return this.makeNativeCallWithData(data, nameByteArr);
	}

	private native String makeNativeCall(String inputData);

	private native String makeNativeCallWithData(String inputData,
			byte[] nameByteArr);
}

// Stand-in for Play services' connection result: its resolution is the stand-in's sign-in screen.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;
	public static final String SIGN_IN_SCREEN = "com.google.android.gms.games.SIGN_IN";

	private final int errorCode;
	private final boolean resolution;

	public ConnectionResult(int errorCode, boolean resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		// The sign-in screen starts even when hasResolution is false; the real method does nothing
		// in that case.
		activity.startActivityForResult(new Intent(SIGN_IN_SCREEN), requestCode);
	}
}

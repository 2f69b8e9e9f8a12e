// Stand-in for Play services' error dialog: a plain dialog naming the error code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		// The request code is ignored and OK only closes the dialog, while Play services' dialog
		// starts the fix with that request code.
		return new AlertDialog.Builder(activity).setTitle("Google Play services")
				.setMessage("Connection error " + errorCode).setPositiveButton(android.R.string.ok, null).create();
	}
}

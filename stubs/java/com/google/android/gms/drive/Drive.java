// Stand-in for Google Drive's API entry (Drive is not served here): the key and the app-folder
// scope a client is built with; saved games live in the Play Games stand-in's SnapshotsServer.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {
	public static final Api API = new Api("Drive.API");
	public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
}

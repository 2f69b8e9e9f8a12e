// SKELETON (compile-only, to be replaced)
package com.google.android.gms.drive;
import com.google.android.gms.common.api.*;
public final class Drive { public static final Api API = new Api("Drive.API"); public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata"); }

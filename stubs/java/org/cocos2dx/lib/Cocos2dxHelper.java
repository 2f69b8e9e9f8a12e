// Stand-in for the Cocos2d-x engine's helper: only the writable path, the app's files folder.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {

	private static Context context;

	public static void init(Context _context) {
		context = _context.getApplicationContext();
	}

	public static String getCocos2dxWritablePath() {
		return context.getFilesDir().getAbsolutePath();
	}
}

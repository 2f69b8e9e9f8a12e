// Stand-in for the Cocos2d-x engine's GL view: a plain view; queued events run on the main looper
// in place of the engine's GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxGLSurfaceView extends FrameLayout {

	private static Cocos2dxGLSurfaceView instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setBackgroundColor(0xFF1B2838);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public void queueEvent(Runnable event) {
		handler.post(event);
	}
}

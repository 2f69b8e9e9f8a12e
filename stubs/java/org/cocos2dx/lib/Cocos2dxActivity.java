// Stand-in for the Cocos2d-x engine's activity: it shows a plain view where the engine's GL view
// would draw the game. The engine itself is not rebuilt.
package org.cocos2dx.lib;

import android.os.Bundle;

import com.google.example.games.basegameutils.BaseGameActivity;

/**
 * Extends BaseGameActivity here, whereas the engine's own activity extends Activity.
 */
public abstract class Cocos2dxActivity extends BaseGameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}

/*
 * The game's Cocos2d-x activity, which links the game engine to the Android framework layer. On
 * creation it builds a JniHelper and initializes FrameworkInit, passing itself as proxy and
 * interface. It forwards lifecycle events, activity results and sign-in callbacks to
 * FrameworkInit. The proxy methods expose the base class's API client and game helper. sendToCocos
 * passes strings to native code on the GL thread.
 */
package com.lannolin.boxit;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;
import com.lannolin.androidframework.ApiProxy;
import com.lannolin.androidframework.FrameworkInit;
import com.lannolin.androidframework.FrameworkInterface;
import com.lannolin.communication.JniHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity implements ApiProxy,
		FrameworkInterface {

	JniHelper jniHelper;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// JniHelper stores this activity statically, and JniHelper.apiCall uses it to start
		// sign-in.
		jniHelper = new JniHelper(this);
		FrameworkInit.init(this, this);
		FrameworkInit.getInstance().setInterface(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FrameworkInit.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public GoogleApiClient getProxyApiClient() {
		return getApiClient();
	}

	@Override
	public GameHelper getProxyGameHelper() {
		return getGameHelper();
	}

	@Override
	public void setProxyRequestedClients(int clients) {
		setRequestedClients(clients);
	}

	@Override
	public void onPause() {
		// The framework is notified before super on pause and destroy, and after super on resume.
		FrameworkInit.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		FrameworkInit.getInstance().onResume();
	}

	@Override
	public void onDestroy() {
		FrameworkInit.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onSignInFailed() {
		FrameworkInit.getInstance().onSignInFailed();
	}

	@Override
	public void onSignInSucceeded() {
		FrameworkInit.getInstance().onSignInSucceeded();
	}

	public void startSignIn() {
		beginUserInitiatedSignIn();
	}

	@Override
	public void sendToCocos(final String data) {
		// queueEvent runs the native call on the GL render thread instead of the caller's thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				jniHelper.invokeNativeCall(data);
			}
		});
	}

	@Override
	public String getWritablePath() {
		// A trailing slash is appended so callers can add file names directly.
		return Cocos2dxHelper.getCocos2dxWritablePath() + "/";
	}
}

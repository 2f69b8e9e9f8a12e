// Stand-in for AdMob's interstitial (an ad service that is not rebuilt): a load is answered later
// on the main looper; show logs the ad and reports it opened. A load with no ad unit id fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	private static final String TAG = "InterstitialAd";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (adUnitId == null || adUnitId.isEmpty()) {
			Log.w(TAG, "loadAd refused: no ad unit id");
			throw new IllegalStateException("The ad unit id must be set before loadAd is called.");
		}
		Log.i(TAG, "loadAd " + adUnitId + " " + request);
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				Log.i(TAG, "loaded " + adUnitId);
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public void show() {
		if (!loaded) {
			Log.w(TAG, "show: nothing loaded for " + adUnitId);
			return;
		}
		// No screen opens and onAdClosed is never called, while AdMob shows a full-screen ad and
		// reports when it is closed.
		loaded = false;
		Log.i(TAG, "shown " + adUnitId);
		if (listener != null) {
			listener.onAdOpened();
		}
	}
}

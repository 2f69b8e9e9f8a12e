// Stand-in for AdMob's banner view (an ad service that is not rebuilt): once loaded it shows a
// plain solid strip with the word Ad. A load with no size or ad unit id fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	private static final String TAG = "AdView";
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * AdMob throws IllegalStateException when the ad size is set a second time, while this stub
	 * replaces the size.
	 */
	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		if (adSize == null || adUnitId == null || adUnitId.isEmpty()) {
			Log.w(TAG, "loadAd refused: no ad size or ad unit id");
			throw new IllegalStateException("The ad size and ad unit id must be set before loadAd is called.");
		}
		Log.i(TAG, "loadAd " + adUnitId + " " + adSize + " " + request);
		// The strip fills the view at once and no listener is called, while AdMob loads the ad
		// asynchronously over the network.
		removeAllViews();
		TextView strip = new TextView(getContext());
		strip.setText("Ad");
		strip.setGravity(Gravity.CENTER);
		strip.setTextColor(Color.WHITE);
		strip.setBackgroundColor(Color.DKGRAY);
		int height = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
		addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, height));
	}

	public void pause() {
		Log.i(TAG, "pause " + adUnitId);
	}

	public void resume() {
		Log.i(TAG, "resume " + adUnitId);
	}

	public void destroy() {
		Log.i(TAG, "destroy " + adUnitId);
		removeAllViews();
	}
}

// SKELETON (compile-only, to be replaced)
package com.google.android.gms.ads;
import android.content.Context;
public class InterstitialAd {
	public InterstitialAd(Context c) {}
	public void setAdUnitId(String id) {} public void setAdListener(AdListener l) {} public void loadAd(AdRequest r) {} public void show() {}
}

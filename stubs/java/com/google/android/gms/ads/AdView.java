// SKELETON (compile-only, to be replaced)
package com.google.android.gms.ads;
import android.content.Context;
public class AdView extends android.view.View {
	public AdView(Context c) { super(c); }
	public void setAdSize(AdSize s) {} public void setAdUnitId(String id) {} public void loadAd(AdRequest r) {}
	public void pause() {} public void resume() {} public void destroy() {}
}

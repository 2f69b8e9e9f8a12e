// SKELETON (compile-only, to be replaced)
package com.google.android.gms.ads;
public abstract class AdListener { public void onAdLoaded() {} public void onAdFailedToLoad(int e) {} public void onAdOpened() {} public void onAdClosed() {} public void onAdLeftApplication() {} }

// SKELETON (compile-only, to be replaced)
package com.lannolin.androidframework;
import android.content.Intent;
public class InAppHelper {
	private static InAppHelper instance = null;
	public static InAppHelper getInstance() { return instance; }
	public void onCreate() { instance = this; }
	public void onActivityResult(int request, int response, Intent data) {}
	public void purchase(String id) {} public void consumePurchase() {} public void restorePurchases() {} public void onDestroy() {}
}

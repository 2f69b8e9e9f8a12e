// SKELETON (compile-only, to be replaced)
package com.lannolin.androidframework;
public class GooglePlusOne extends android.app.Activity {
	public static void start() { BasicServices.getInstance().doGPlus(); }
}

// SKELETON (compile-only, to be replaced)
package com.sbstrm.appirater;
import android.content.Context;
public class Appirater { public static void appLaunched(Context c) {} public static void significantEvent(Context c) {} }

// SKELETON (compile-only, to be replaced)
package com.lannolin.androidframework;
public class ParseHelper {
	private static ParseHelper instance = null;
	public static ParseHelper getInstance() { if (instance == null) instance = new ParseHelper(); return instance; }
	public void checkVersion() {}
}

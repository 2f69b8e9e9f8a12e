// SKELETON (compile-only, to be replaced)
package com.lannolin.host;
public class ParseServer {
	public static ParseServer start(int port) { return new ParseServer(); }
	public void setLatestVersion(int v) {}
	public int requestCount() { return 0; }
	public void stop() {}
}

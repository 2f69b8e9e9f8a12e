// Stand-in for AdMob's banner size (an ad service that is not rebuilt): the smart banner spans the
// width and is 50 dp high.
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * This size is always 50 dp high, while AdMob's smart banner height varies with the screen
	 * height.
	 */
	public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER", 50);

	private final String name;
	final int heightDp;

	private AdSize(String name, int heightDp) {
		this.name = name;
		this.heightDp = heightDp;
	}

	@Override
	public String toString() {
		return name;
	}
}

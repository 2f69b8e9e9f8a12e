// Stand-in for AdMob's ad request (an ad service that is not rebuilt): it holds the test devices
// and keywords it was built with.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {

	private final Set<String> testDevices;
	private final Set<String> keywords;

	private AdRequest(Builder builder) {
		testDevices = new LinkedHashSet<String>(builder.testDevices);
		keywords = new LinkedHashSet<String>(builder.keywords);
	}

	@Override
	public String toString() {
		return "testDevices=" + testDevices + " keywords=" + keywords;
	}

	public static class Builder {
		private final Set<String> testDevices = new LinkedHashSet<String>();
		private final Set<String> keywords = new LinkedHashSet<String>();

		public Builder addTestDevice(String device) {
			testDevices.add(device);
			return this;
		}

		public Builder addKeyword(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}

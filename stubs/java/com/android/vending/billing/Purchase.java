// Stand-in for Play billing's sample purchase (the store is a billing service that is not
// rebuilt): an owned item, named by its id.
package com.android.vending.billing;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}

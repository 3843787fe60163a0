// Part of the billing helper stand-in (see IabHelper): a product's price.
package jp.ixratra.Kakin.util;

public class SkuDetails {
	private final String mPrice;

	/**
	 * Takes the price as given; the sample parses it from JSON.
	 */
	SkuDetails(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}
}

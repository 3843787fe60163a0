// Part of the billing helper stand-in (see IabHelper): one purchase held by the store.
package jp.ixratra.Kakin.util;

public class Purchase {
	private final String mSku;
	private final String mOrderId;

	/**
	 * Built from a sku and an order id, not from the store's purchase JSON.
	 */
	Purchase(String sku, String orderId) {
		mSku = sku;
		mOrderId = orderId;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}
}

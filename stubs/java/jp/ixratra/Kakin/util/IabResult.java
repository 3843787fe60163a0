// Part of the billing helper stand-in (see IabHelper): a response code of the store.
package jp.ixratra.Kakin.util;

public class IabResult {
	private final int mResponse;

	/**
	 * Takes no message, unlike the sample's IabResult(int, String).
	 */
	public IabResult(int response) {
		mResponse = response;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}

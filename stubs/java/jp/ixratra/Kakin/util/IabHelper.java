// Stand-in for Google Play's in-app billing helper and the store behind it (a billing service, not rebuilt).
// Products and prices come from store.properties; purchases last for the whole run.
// It answers unpaid: a purchase is cancelled unless a test sets paid.
package jp.ixratra.Kakin.util;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	// 決済済みとして扱うか（テストだけが true にする）
	public static boolean paid = false;

	private static final Properties store = new Properties();
	private static final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	private static int orderCount = 0;

	static {
		try (InputStream in = IabHelper.class.getResourceAsStream("/store.properties")) {
			store.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * Calls the listener at once with success, where the sample billing helper first binds the
	 * billing service and answers later.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), queryInventory(false, null));
	}

	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
		Inventory inv = new Inventory();
		synchronized (purchases) {
			inv.purchases.putAll(purchases);
		}
		if (querySkuDetails) {
			for (String sku : moreSkus) {
				String price = store.getProperty(sku);
				if (price != null) inv.skuDetails.put(sku, new SkuDetails(price));
			}
		}
		return inv;
	}

	/**
	 * This stub answers at once, unlike the sample helper, which opens the store's purchase screen
	 * and answers through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		if (!paid) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
			return;
		}
		Purchase purchase;
		synchronized (purchases) {
			purchase = new Purchase(sku, "order." + ++orderCount);
			purchases.put(sku, purchase);
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), purchase);
	}

	/**
	 * Runs synchronously here, whereas the sample helper consumes on a background thread.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean consumed;
		synchronized (purchases) {
			consumed = purchases.remove(purchase.getSku(), purchase);
		}
		listener.onConsumeFinished(purchase, new IabResult(consumed ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ERROR));
	}

	public void dispose() {
	}
}

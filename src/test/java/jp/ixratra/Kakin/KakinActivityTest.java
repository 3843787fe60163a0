/*
 * Robolectric tests of the billing path that AppActivity inherits from KakinActivity, run against
 * IabHelper and its products in store.properties. Each test builds an activity, drives the static
 * KakinActivity entry points, and checks the calls the game received by reading the cocos2dcpp
 * log, where the first word of each message is the function called. IabHelper.paid decides whether
 * a purchase goes through. Purchases stay in IabHelper across tests.
 */
package jp.ixratra.Kakin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import jp.ixratra.Kakin.util.IabHelper;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// gem10, gem50 は消費型 (pom.xml の CONSUMABLE_PRODUCTS)、noads, premium は非消費型
@RunWith(RobolectricTestRunner.class)
public class KakinActivityTest {
	private AppActivity activity;

	@Before
	public void start() {
		// setup() runs create, start and resume, so the billing setup in onCreate has run and
		// mHelper is set before each test.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void unpaid() {
		// paid is static, so it must be reset here, or the purchases of a later test would go
		// through.
		IabHelper.paid = false;
	}

	// libcocos2dcpp が受けた呼び出しのうち、名前が names のいずれかのもの
	static List<String> calls(String... names) {
		List<String> wanted = Arrays.asList(names);
		// Keeps a message only if its first space-separated word is one of names, and keeps it in
		// log order, so assertEquals also checks the order of calls.
		return ShadowLog.getLogsForTag("cocos2dcpp").stream().map(item -> item.msg)
				.filter(msg -> wanted.contains(msg.split(" ")[0])).collect(Collectors.toList());
	}

	@Test
	public void pricesGoToTheGameUpToAnUnlistedProduct() throws Exception {
		// Starts from an empty list so that ids added by earlier tests don't count.
		KakinActivity.clearSkuList();
		for (String id : new String[] { "gem10", "noads", "unlisted", "gem50" }) {
			KakinActivity.setSkuList(id);
		}
		KakinActivity.requestProductPrice();
		// The expectation shows that only gem10 and noads are priced: "unlisted" has no price in
		// the store, gem50 comes after it and gets none, and the callback still comes once.
		assertEquals(Arrays.asList("setResultProductIdPrice gem10 ¥120", "setResultProductIdPrice noads ¥360",
				"requestProductPriceCallback"), calls("setResultProductIdPrice", "requestProductPriceCallback"));
	}

	@Test
	public void purchaseIsReflectedOnlyWhenPaid() throws Exception {
		// paid is false, so IabHelper cancels: the game hears setIsPurchase false, nothing is
		// granted, and the failure is logged under KakinActivity.
		KakinActivity.requestPurchasing("gem10");
		assertEquals(Arrays.asList("setIsPurchase false"), calls("setIsPurchase"));
		assertTrue(calls("reflectPurchase", "reflectPurchaseConsume").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("KakinActivity").stream().anyMatch(item -> item.msg.equals("課金失敗:productId:gem10")));

		IabHelper.paid = true;
		KakinActivity.requestPurchasing("gem50");
		List<String> granted = calls("reflectPurchaseConsume");
		assertEquals(1, granted.size());
		// The message goes on after the sku, so only its start is compared. The consumable is also
		// consumed, so the store no longer holds gem50.
		assertTrue(granted.get(0).startsWith("reflectPurchaseConsume gem50 "));
		assertFalse(AppActivity.mHelper.queryInventory(false, null).hasPurchase("gem50"));

		// noads is not consumable, so it is reflected and not consumed. The three setIsPurchase
		// calls are one for each requestPurchasing.
		KakinActivity.requestPurchasing("noads");
		assertEquals(Arrays.asList("reflectPurchase noads"), calls("reflectPurchase"));
		assertEquals(3, calls("setIsPurchase").size());
	}

	@Test
	public void ownedProductsAreRestoredAndUnconsumedOnesConsumedOnce() throws Exception {
		IabHelper.paid = true;
		for (String id : new String[] { "gem10", "premium" }) {
			// Buys both products straight through the helper, so the store already holds them when
			// prices are requested.
			AppActivity.mHelper.launchPurchaseFlow(activity, id, 1, (result, purchase) -> {}, "");
		}
		KakinActivity.clearSkuList();
		KakinActivity.setSkuList("gem10");
		KakinActivity.setSkuList("premium");
		KakinActivity.requestProductPrice();

		// Requesting prices also restores what is owned: premium through reflectPurchase, and
		// gem10 granted once and then consumed.
		assertEquals(Arrays.asList("reflectPurchase premium"), calls("reflectPurchase"));
		List<String> granted = calls("reflectPurchaseConsume");
		assertEquals(1, granted.size());
		assertTrue(granted.get(0).startsWith("reflectPurchaseConsume gem10 "));
		assertFalse(AppActivity.mHelper.queryInventory(false, null).hasPurchase("gem10"));
	}
}

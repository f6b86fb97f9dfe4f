/*
 * Tests the Billing context against StoreStandIn, which is registered as the binder for the
 * billing bind intent and holds two products, gold and map. A fresh 1024-bit RSA key pair per test
 * gives init its public key and lets sign produce purchase signatures, so a purchase verifies only
 * when it is signed over its own data. Events are read with awaitEvent, which also marks as read
 * every earlier unread event it passes.
 */
package com.dortator.ane.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.android.vending.billing.StoreStandIn;
import com.dortator.ane.AirRuntime;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * The request code this test hands to onActivityResult for purchase results; the Billing
	 * context acts on it, as the paid result below shows.
	 */
	private static final int PURCHASE_REQUEST = 4207;

	private AirRuntime runtime;
	private StoreStandIn store;
	private KeyPair keys;
	private FREContext billing;

	@Before
	public void setUp() throws Exception {
		runtime = new AirRuntime();
		store = new StoreStandIn(runtime.application);
		store.addProduct("gold", "inapp", "$0.99", 990000, "USD", "Gold", "A pile of gold");
		store.addProduct("map", "inapp", "$1.99", 1990000, "USD", "Map", "The whole map");
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		runtime.registerService(bind, StoreStandIn.class.getName(), store);
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		billing = runtime.createContext(NativeExtension.class.getName(), "com.dortator.ane.googleplay.Billing");
	}

	/**
	 * Signs the data's bytes in the platform charset with SHA1withRSA and encodes the signature as
	 * single-line Base64, the form carried in INAPP_DATA_SIGNATURE.
	 */
	private String sign(String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes());
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	private void init() throws Exception {
		// Passes the X.509-encoded public key as one Base64 line.
		runtime.call(billing, "init", AirRuntime.string(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP)));
	}

	private boolean owns(String id) throws Exception {
		return runtime.call(billing, "ownsProduct", AirRuntime.string(id)).getAsBool();
	}

	@Test
	public void initQueriesAndPurchasesEndUnpaid() throws Exception {
		init();
		// The initialized event's code is a JSON array of owned product ids, empty here.
		assertEquals("[]", runtime.awaitEvent(billing, "billing.initialized"));
		assertTrue(runtime.call(billing, "isBillingAvailable").getAsBool());
		assertFalse(owns("gold"));

		assertTrue(runtime.call(billing, "requestProducts", AirRuntime.array("gold", "nothing", "map")).getAsBool());
		// The unknown id nothing is left out; the two known products come back in request order,
		// with every field a string, priceMicros included.
		JSONArray products = new JSONArray(runtime.awaitEvent(billing, "billing.products"));
		assertEquals(2, products.length());
		JSONObject gold = products.getJSONObject(0);
		assertEquals("gold", gold.getString("productId"));
		assertEquals("inapp", gold.getString("productType"));
		assertEquals("$0.99", gold.getString("price"));
		assertEquals("990000", gold.getString("priceMicros"));
		assertEquals("USD", gold.getString("priceCurrencyCode"));
		assertEquals("Gold", gold.getString("title"));
		assertEquals("A pile of gold", gold.getString("description"));
		assertEquals("map", products.getJSONObject(1).getString("productId"));

		assertTrue(runtime.call(billing, "purchase", AirRuntime.string("map")).getAsBool());
		// purchase answers true for a known product, but this purchase ends in
		// billing.purchasefailed with the product id as its code, and map stays unowned.
		assertEquals("map", runtime.awaitEvent(billing, "billing.purchasefailed"));
		assertFalse(owns("map"));
		// An id that the store doesn't list answers false.
		assertFalse(runtime.call(billing, "purchase", AirRuntime.string("nothing")).getAsBool());

		assertTrue(runtime.call(billing, "restorePurchases").getAsBool());
		assertEquals("", runtime.awaitEvent(billing, "billing.restored"));
	}

	@Test
	public void signedPurchasesAreOwnedAndForgedOnesAreNot() throws Exception {
		String gold = new JSONObject().put("productId", "gold").put("orderId", "1").toString();
		// Recorded before init, so the owned list in the initialized event already has gold.
		store.recordPurchase(gold, sign(gold));
		init();
		assertEquals("[\"gold\"]", runtime.awaitEvent(billing, "billing.initialized"));
		assertTrue(owns("gold"));

		String map = new JSONObject().put("productId", "map").put("orderId", "2").toString();
		// map's data carrying gold's signature: the data is well formed, but the signature doesn't
		// match it.
		Intent forged = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", map)
				.putExtra("INAPP_DATA_SIGNATURE", sign(gold));
		runtime.call(billing, "purchase", AirRuntime.string("map"));
		// Marks the purchase call's events as read, so the awaits below see only what the results
		// cause.
		runtime.newEvents(billing);
		AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult(PURCHASE_REQUEST, Activity.RESULT_OK, forged);
		assertEquals("map", runtime.awaitEvent(billing, "billing.purchasefailed"));
		// awaitEvent gives null after waiting two seconds, showing that no purchased event
		// followed the forged result.
		assertNull(runtime.awaitEvent(billing, "billing.purchased"));
		assertFalse(owns("map"));

		Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", map)
				.putExtra("INAPP_DATA_SIGNATURE", sign(map));
		// The same data signed over itself is accepted: it is dispatched as purchased and becomes
		// owned.
		AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult(PURCHASE_REQUEST, Activity.RESULT_OK, paid);
		assertEquals("map", runtime.awaitEvent(billing, "billing.purchased"));
		assertTrue(owns("map"));
	}

	@Test
	public void initWithTheWrongArgumentsIsAnError() throws Exception {
		runtime.call(billing, "init");
		// awaitEvent skips the unmatched events it passes, so both awaits succeed only when the
		// error is dispatched before initialized.
		assertEquals("initContext: invalid arguments", runtime.awaitEvent(billing, "billing.error"));
		assertEquals("[]", runtime.awaitEvent(billing, "billing.initialized"));
		// Without a key, init still reports an empty owned list, but billing stays unavailable.
		assertFalse(runtime.call(billing, "isBillingAvailable").getAsBool());
	}
}

/*
 * Stand-in for the Play Store's in-app billing service (a store that no registry serves), bound as
 * IInAppBillingService. Its products are given to it by its caller, as a store's console would. It
 * answers unpaid: the purchase screen that getBuyIntent starts ends as cancelled, and a purchase is
 * owned only when a test's own recordPurchase call says so.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreStandIn extends IInAppBillingService.Stub {
	private static final int OK = 0;
	private static final int BILLING_UNAVAILABLE = 3;
	private static final int ITEM_UNAVAILABLE = 4;
	private static final int DEVELOPER_ERROR = 5;
	private static final int ITEM_ALREADY_OWNED = 7;

	/** The store's purchase screen: the buyer does not pay, so it ends as cancelled. */
	public static class PurchaseActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
			finish();
		}
	}

	private final Context context;
	private final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String[]> purchases = new LinkedHashMap<String, String[]>();

	public StoreStandIn(Context context) {
		this.context = context;
	}

	/** Console side: a product on sale. */
	public void addProduct(String productId, String type, String price, long priceAmountMicros, String priceCurrencyCode,
			String title, String description) throws JSONException {
		products.put(productId, new JSONObject().put("productId", productId).put("type", type).put("price", price)
				.put("price_amount_micros", priceAmountMicros).put("price_currency_code", priceCurrencyCode)
				.put("title", title).put("description", description));
	}

	/** Test side: a purchase the store holds, as its signed data and signature. */
	public void recordPurchase(String purchaseData, String signature) throws JSONException {
		purchases.put(new JSONObject(purchaseData).getString("productId"), new String[] { purchaseData, signature });
	}

	private static boolean supported(int apiVersion, String type) {
		return apiVersion == 3 && "inapp".equals(type);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return supported(apiVersion, type) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle out = new Bundle();
		ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (!supported(apiVersion, type) || asked == null) {
			out.putInt("RESPONSE_CODE", asked == null ? DEVELOPER_ERROR : BILLING_UNAVAILABLE);
			return out;
		}
		ArrayList<String> details = new ArrayList<String>();
		for (String id : asked) {
			if (products.containsKey(id)) {
				details.add(products.get(id).toString());
			}
		}
		out.putInt("RESPONSE_CODE", OK);
		out.putStringArrayList("DETAILS_LIST", details);
		return out;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle out = new Bundle();
		if (!supported(apiVersion, type)) {
			out.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
		} else if (!products.containsKey(sku)) {
			out.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
		} else if (purchases.containsKey(sku)) {
			out.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
		} else {
			Intent buy = new Intent(context, PurchaseActivity.class).putExtra("productId", sku);
			out.putInt("RESPONSE_CODE", OK);
			out.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		}
		return out;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle out = new Bundle();
		if (!supported(apiVersion, type)) {
			out.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
			return out;
		}
		ArrayList<String> items = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
		for (Map.Entry<String, String[]> p : purchases.entrySet()) {
			items.add(p.getKey());
			data.add(p.getValue()[0]);
			signatures.add(p.getValue()[1]);
		}
		out.putInt("RESPONSE_CODE", OK);
		out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return out;
	}
}

// Stand-in for Play billing's sample IabHelper (the store is a billing service that is not
// rebuilt): the store never charges, so every purchase comes back unpaid; the account owns nothing
// unless a test's own call adds an item. Answers reach the listeners on the main looper.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	/** The store's purchase screen, started for result. */
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String EXTRA_ITEM_ID = "ITEM_ID";

	private static final String TAG = "IabHelper";
	/** The store account's owned items, by item id. */
	private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String packageName;
	private boolean setUp = false;
	private int requestCode;
	private String pendingSku;
	private OnIabPurchaseFinishedListener purchaseListener;

	/**
	 * The constructor takes only a Context; the sample IabHelper also takes the app's base64
	 * public key, which it uses to verify purchase signatures.
	 */
	public IabHelper(Context context) {
		packageName = context.getPackageName();
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setUp = true;
				Log.i(TAG, "billing set up for " + packageName);
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful"));
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		// The sample IabHelper throws IllegalStateException when setup has not finished, while
		// this stub reports an error result to the listener.
		if (!setUp) {
			Log.w(TAG, "purchase of " + sku + " refused: billing is not set up");
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Billing is not set up"), null);
			return;
		}
		this.requestCode = requestCode;
		pendingSku = sku;
		purchaseListener = listener;
		Log.i(TAG, "purchase screen for " + sku + " (request " + requestCode + ")");
		activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_ITEM_ID, sku), requestCode);
	}

	/**
	 * Returns false for a result this helper did not ask for. The store never charges, so whatever
	 * its screen answers, nothing was paid.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != this.requestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		Log.i(TAG, "purchase of " + pendingSku + " unpaid (screen result " + resultCode + ")");
		int response = resultCode == Activity.RESULT_CANCELED ? BILLING_RESPONSE_RESULT_USER_CANCELED : BILLING_RESPONSE_RESULT_ERROR;
		listener.onIabPurchaseFinished(new IabResult(response, "Unpaid: the store never charges"), null);
		return true;
	}

	/**
	 * No setup check is made here, while the sample's queryInventoryAsync throws
	 * IllegalStateException before setup has finished.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory(new ArrayList<Purchase>(owned.values()));
		Log.i(TAG, "owned items: " + owned.keySet());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed"), inventory);
			}
		});
	}

	/**
	 * No setup check is made here, while the sample's consumeAsync throws IllegalStateException
	 * before setup has finished.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final boolean removed = owned.remove(purchase.getSku()) != null;
		Log.i(TAG, "consume " + purchase.getSku() + (removed ? ": removed" : ": not owned"));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase, removed
						? new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed")
						: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
			}
		});
	}

	public void dispose() {
		setUp = false;
		purchaseListener = null;
		Log.i(TAG, "disposed");
	}

	/** Tests only: the store account owns the item, as if bought before. */
	public static void addOwnedItem(String sku) {
		owned.put(sku, new Purchase(sku));
	}

	public static void reset() {
		owned.clear();
	}
}

/*
 * Bridges in-app billing and the game engine. onCreate registers the instance and starts billing
 * setup, and purchase launches the store flow. The store's answer arrives through onActivityResult
 * and is turned into a JSON command sent to Cocos. lastPurchase is shared by purchase,
 * restorePurchases and consumePurchase, and only the most recent one can be consumed. onDestroy
 * releases billing, so no other call may follow it.
 */
package com.lannolin.androidframework;

import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for in-app purchases through the store's billing helper. Results reach the game as
 * PURCHASE_COMPLETED or PURCHASE_FAILED with the item's ID.
 */
public class InAppHelper {

	/**
	 * Set only by onCreate, never by getInstance itself.
	 */
	private static InAppHelper instance = null;

	private IabHelper billing = null;
	private Purchase lastPurchase = null;

	/**
	 * Returns null until some instance's onCreate has run.
	 */
	public static InAppHelper getInstance() {
		return instance;
	}

	/**
	 * Becomes the instance that getInstance returns and sets billing up on FrameworkInit's activity.
	 */
	public void onCreate() {
		instance = this;
		// Billing is created before its setup finishes. Calls made before the setup listener fires
		// depend on how IabHelper handles an unfinished setup.
		billing = new IabHelper(FrameworkInit.getInstance().getActivity());
		billing.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d("InAppHelper", "Billing setup failed: " + result);
				}
			}
		});
	}

	/**
	 * Opens the store's purchase screen; its result comes back through onActivityResult.
	 */
	public void purchase(final String id) {
		// The request code is FrameworkInit.IN_APP, so FrameworkInit's activity must route that
		// result to onActivityResult. Otherwise the listener never fires.
		billing.launchPurchaseFlow(FrameworkInit.getInstance().getActivity(), id, FrameworkInit.IN_APP,
				new IabHelper.OnIabPurchaseFinishedListener() {
					@Override
					public void onIabPurchaseFinished(IabResult result, Purchase info) {
						if (result.isSuccess()) {
							// Only a successful purchase becomes consumable. A failure leaves the
							// previous lastPurchase in place.
							lastPurchase = info;
							send("PURCHASE_COMPLETED", id);
						} else {
							send("PURCHASE_FAILED", id);
						}
					}
				});
	}

	/**
	 * Billing ignores results it did not ask for.
	 */
	public void onActivityResult(int request, int response, Intent data) {
		// Must be called from the activity's onActivityResult so that the purchase listener can
		// run. InAppHelperTest shows that RESULT_OK with null data ends as PURCHASE_FAILED.
		billing.handleActivityResult(request, response, data);
	}

	/**
	 * Consumes the last completed purchase so that it can be bought again; without one it does
	 * nothing.
	 */
	public void consumePurchase() {
		if (lastPurchase == null) {
			return;
		}
		billing.consumeAsync(lastPurchase, new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d("InAppHelper", "Consume " + purchase.getSku() + ": " + result);
			}
		});
		// Cleared at once, before the asynchronous consume reports back, so a second CONSUME does
		// nothing even if the first one fails.
		lastPurchase = null;
	}

	/**
	 * Each owned item is told to the game as completed, and the last becomes the one CONSUME uses.
	 */
	public void restorePurchases() {
		billing.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				if (!result.isSuccess()) {
					return;
				}
				// Items are sent in the order inventory lists them. After the loop, lastPurchase
				// is the last item, and with no owned items it keeps its earlier value.
				for (Purchase purchase : inventory.getAllPurchases()) {
					lastPurchase = purchase;
					send("PURCHASE_COMPLETED", purchase.getSku());
				}
			}
		});
	}

	public void onDestroy() {
		billing.dispose();
	}

	private void send(String command, String id) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("COMMAND", command);
			obj.put("ID", id);
			// Every result reaches the engine as {"COMMAND":...,"ID":...}. A JSON failure is only
			// printed, and nothing is sent.
			FrameworkInit.getInstance().fInterface.sendToCocos(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

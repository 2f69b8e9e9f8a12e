/*
 * Robolectric tests of the PURCHASE, RESTORE_PURCHASES and CONSUME commands against the fake
 * IabHelper. They read the JSON messages InAppHelper sends to the engine. They show that a failed
 * purchase leaves nothing to restore or consume, and that an owned item can be consumed only once
 * a restore has made it lastPurchase.
 */
package com.lannolin.androidframework;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.vending.billing.IabHelper;
import com.lannolin.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppHelperTest {

	static final String DONE = "{\"COMMAND\":\"PURCHASE_COMPLETED\",\"ID\":\"no_ads\"}";

	/**
	 * Sends the command, then returns every engine message from index from on, which includes
	 * those from earlier calls after that point.
	 */
	static List<String> after(GameHost h, int from, String command) {
		h.call("{\"COMMAND\":\"" + command + "\"}");
		return h.sentToEngine().subList(from, h.sentToEngine().size());
	}

	@Test
	public void purchaseIsUnpaidAndNothingIsRestoredOrConsumed() {
		GameHost h = GameHost.start();
		h.call("{\"COMMAND\":\"PURCHASE\",\"ID\":\"coins\"}");
		// PURCHASE must open the store screen for the requested item.
		assertEquals("coins", h.nextStartedActivity().getStringExtra(IabHelper.EXTRA_ITEM_ID));
		int n = h.sentToEngine().size();
		// RESULT_OK without data is treated as a failed purchase.
		h.activityResult(FrameworkInit.IN_APP, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("{\"COMMAND\":\"PURCHASE_FAILED\",\"ID\":\"coins\"}"), after(h, n, "RESTORE_PURCHASES"));
		// CONSUME adds nothing, because a failed purchase never sets lastPurchase, so the list
		// still holds only the failure.
		assertEquals(1, after(h, n, "CONSUME").size());
	}

	@Test
	public void ownedItemIsRestoredAndConsumedOnlyAfterCompleting() {
		GameHost h = GameHost.start();
		IabHelper.addOwnedItem("no_ads");
		int n = h.sentToEngine().size();
		// Before any restore, lastPurchase is null, so CONSUME sends nothing even though an item
		// is owned.
		assertEquals(0, after(h, n, "CONSUME").size());
		assertEquals(Arrays.asList(DONE), after(h, n, "RESTORE_PURCHASES"));
		h.call("{\"COMMAND\":\"CONSUME\"}");
		// The list from n still holds only the first DONE, so the second restore found nothing:
		// the item was consumed.
		assertEquals(Arrays.asList(DONE), after(h, n, "RESTORE_PURCHASES"));
	}
}

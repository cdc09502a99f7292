/*
 * Drives the app's billing calls end to end under Robolectric. A test registers a Play Store
 * package and calls the EzAppUtils buy, replace and ship entry points. It answers each buy screen
 * through the shadow activity's result, then reads what the game was told from the NativeGame log.
 * The helpers pair purchase data and signature in a fixed way, so every asserted string can be
 * rebuilt from a SKU alone. answer needs a buy screen that was already started for result.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kudo.fishmania.GameCase;
import com.valberia.helper.EzAppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import nativegame.NativeGame;

public class BillingManagerTest extends GameCase {
    /**
     * Purchase JSON as the store returns it; for "gold" it is
     * {"productId":"gold","orderId":"o-gold"}, and the matching signature used throughout is
     * "sig-" plus the SKU.
     */
    private static String data(String sku) {
        return "{\"productId\":\"" + sku + "\",\"orderId\":\"o-" + sku + "\"}";
    }

    private void startBilling() {
        // Registers the billing service too, so initBillingService can bind; idle then lets setup
        // and its first report, onGetAllSubscribed, run before the test goes on.
        installPlayStore(true);
        EzAppUtils.initBillingService();
        idle();
    }

    /** The store's answer to the buy screen that the app started last. */
    private void answer(int resultCode, String sku) {
        // Takes and removes the newest pending start-for-result, so each call answers a different
        // buy screen; with none pending, reading intent throws a NullPointerException.
        Intent buy = shadowOf(app).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", data(sku)).putExtra("INAPP_DATA_SIGNATURE", "sig-" + sku);
        // Delivers the result to the activity as if the store screen had finished with resultCode.
        shadowOf(app).receiveResult(buy, resultCode, result);
        idle();
    }

    private void ship(String sku) {
        EzAppUtils.onIAPShip(data(sku), "sig-" + sku);
        idle();
    }

    @Test
    public void ownedItemsReachTheGameOnePerConsumeResultAndShipLogsRevenue() {
        startBilling();
        // Nothing is owned yet, so the subscribed list is empty and only the trailing space
        // follows the callback name.
        assertTrue(game().contains("onGetAllSubscribed "));
        EzAppUtils.onIAPBuy("gold", "gold");
        answer(Activity.RESULT_OK, "gold");
        assertTrue(game().contains("onIAPPaied " + data("gold") + " sig-gold"));
        EzAppUtils.onIAPBuy("gems", "gems");
        answer(Activity.RESULT_OK, "gems");
        EzAppUtils.onSUBSBuy("vip", "vip");
        answer(Activity.RESULT_OK, "vip");

        // Ends the activity and clears the logs, so only what the restarted app reports is
        // asserted below; the three purchases, never shipped, are still owned.
        controller.pause().stop().destroy();
        ShadowLog.clear();
        startGameApp();
        startBilling();
        assertTrue(game().contains("onGetAllSubscribed vip"));
        assertTrue(game().contains("onIAPPaied " + data("gold") + " sig-gold"));
        // Only one unshipped item is handed over at a time: gems waits until gold's ship call
        // consumes it.
        assertFalse(game().contains("onIAPPaied " + data("gems") + " sig-gems"));

        // Revenue comes from the game's price table: gold is logged at 2.5 USD with quantity 1
        // when shipped, not when paid.
        NativeGame.prices.put("gold", 2.5f);
        ship("gold");
        assertTrue(game().contains("onIAPShipped " + data("gold") + " sig-gold"));
        assertTrue(logs("AppEventsLogger").contains("logPurchase 2.5 USD"));
        assertTrue(logs("TenjinSDK").contains("transaction gold USD 1 2.5 " + data("gold") + " sig-gold"));
        assertTrue(game().contains("onIAPPaied " + data("gems") + " sig-gems"));
        ship("gems");
        ship("vip");

        // A second ship of a consumed item finds nothing owned and only shows a toast.
        ship("gold");
        assertEquals("Item not owned: gold.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidPurchasesToastAndNothingReachesTheGame() {
        // No Play Store package is installed yet, so buying shows an alert instead of a buy
        // screen.
        EzAppUtils.onIAPBuy("gold", "gold");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("not installed"));

        // The store is present but has no billing service, so setup fails and a subscription
        // attempt shows the setup error.
        installPlayStore(false);
        EzAppUtils.initBillingService();
        EzAppUtils.onSUBSBuy("vip", "vip");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("could not be set up"));

        startBilling();
        EzAppUtils.onIAPBuy("gold", "gold");
        // A second buy while the first buy screen is still open is refused with a toast; the third
        // call adds no toast, as the count of one shows.
        EzAppUtils.onIAPBuy("gold", "gold");
        assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
        EzAppUtils.onIAPBuy("gold", "gold");
        assertEquals(1, ShadowToast.shownToastCount());
        // Only one buy screen was started, so this cancel answers it and no payment reaches the
        // game.
        answer(Activity.RESULT_CANCELED, "gold");
        assertEquals("Purchase canceled.", ShadowToast.getTextOfLatestToast());
        assertFalse(game().toString().contains("onIAPPaied"));
    }

    @Test
    public void subscriptionsPaidReachTheGameWithRevenueUnpaidToast() {
        startBilling();
        NativeGame.prices.put("vip", 4.0f);
        // Replacing basic with vip passes the old SKU to the buy screen; peek leaves the screen
        // pending for answer to take.
        EzAppUtils.onSUBSReplace("vip", "basic", "vip");
        assertEquals("basic", shadowOf(app).peekNextStartedActivityForResult().intent.getStringExtra("OLD_SKU"));
        answer(Activity.RESULT_OK, "vip");
        assertTrue(game().contains("onSUBSPaied " + data("vip") + " sig-vip"));
        // Unlike in-app items, the subscription's revenue is logged at payment time, from its 4.0
        // price.
        assertTrue(logs("AppEventsLogger").contains("logPurchase 4.0 USD"));
        ship("vip");

        EzAppUtils.onSUBSBuy("vip", "vip");
        answer(Activity.RESULT_CANCELED, "vip");
        assertEquals("Purchase canceled.", ShadowToast.getTextOfLatestToast());
        // The canceled second subscription adds no onSUBSPaied line, so exactly one remains.
        assertEquals(1, game().stream().filter(m -> m.startsWith("onSUBSPaied")).count());
    }
}

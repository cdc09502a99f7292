/*
 * A client runs one operation at a time: startAsyncOperation throws while another is open, and the
 * posted callbacks, or handleActivityResult once it handles an answer, clear it. launchBuyScreen
 * stores the request code, item type and listener, and handleActivityResult matches them and then
 * clears them, so an answer with another request code is ignored. consumeAsync removes the first
 * owned purchase whose signed data is equal and reports the item as not owned when none matches.
 */
package iab;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the app's client of the Play Store's in-app billing service: the store is not here
 * and is not rebuilt. Setup succeeds only when the store's billing service resolves on the device.
 * A purchase starts the store's buy screen; it is paid only when the store answers RESULT_OK with
 * the signed purchase data, and the store then holds the item as owned. Everything else answers
 * unpaid.
 */
public class BillingClient {
    public interface SetupListener {
        void onSetupFinished(BillingResult billingResult);
    }

    public interface QueryPurchasesListener {
        void onQueryPurchasesFinished(BillingResult billingResult, PurchaseList purchases);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult billingResult, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult billingResult);
    }

    private static final String TAG = "BillingClient";
    static final String STORE_PACKAGE = "com.android.vending";
    private static final String RESPONSE_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /**
     * The items the store holds as owned. They are the store's, so they outlive one client.
     */
    private static final List<Purchase> owned = new ArrayList<>();

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging = false;
    private boolean setupDone = false;
    private boolean disposed = false;
    private String asyncOperation = null;

    private int purchaseRequestCode;
    private String purchaseItemType;
    private PurchaseListener purchaseListener;

    public BillingClient(Activity activity) {
        this.activity = activity;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(SetupListener listener) {
        Intent service = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        service.setPackage(STORE_PACKAGE);
        List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(service, 0);
        setupDone = services != null && !services.isEmpty();
        logDebug("setup " + setupDone);
        listener.onSetupFinished(setupDone ? new BillingResult(true, "Setup successful.")
                : new BillingResult(false, "Billing service unavailable on device."));
    }

    public boolean isServiceAvailable() {
        return setupDone && !disposed;
    }

    public void dispose() {
        disposed = true;
        purchaseListener = null;
    }

    public void queryPurchasesAsync(final QueryPurchasesListener listener) {
        startAsyncOperation("query purchases");
        final PurchaseList purchases;
        synchronized (owned) {
            purchases = new PurchaseList(owned);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                endAsyncOperation();
                listener.onQueryPurchasesFinished(new BillingResult(true, "Query successful."), purchases);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseListener listener, String extraData) {
        launchBuyScreen(act, "inapp", sku, null, requestCode, listener, extraData);
    }

    public void launchSubscriptionFlow(Activity act, String sku, int requestCode, PurchaseListener listener, String extraData) {
        launchBuyScreen(act, "subs", sku, null, requestCode, listener, extraData);
    }

    public void launchSubscriptionUpgradeFlow(Activity act, String oldSku, String sku, int requestCode,
            PurchaseListener listener, String extraData) {
        launchBuyScreen(act, "subs", sku, oldSku, requestCode, listener, extraData);
    }

    private void launchBuyScreen(Activity act, String itemType, String sku, String oldSku, int requestCode,
            PurchaseListener listener, String extraData) {
        startAsyncOperation("launch purchase flow");
        Intent buy = new Intent("com.android.vending.billing.PURCHASE");
        buy.setPackage(STORE_PACKAGE);
        buy.putExtra("ITEM_ID", sku);
        buy.putExtra("ITEM_TYPE", itemType);
        buy.putExtra("OLD_SKU", oldSku);
        buy.putExtra("DEVELOPER_PAYLOAD", extraData);
        purchaseRequestCode = requestCode;
        purchaseItemType = itemType;
        purchaseListener = listener;
        logDebug("buy " + itemType + " " + sku);
        act.startActivityForResult(buy, requestCode);
    }

    /**
     * The store's answer to the buy screen: only RESULT_OK with the purchase data and its
     * signature is paid.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        PurchaseListener listener = purchaseListener;
        purchaseListener = null;
        endAsyncOperation();
        String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_PURCHASE_DATA);
        String signature = data == null ? null : data.getStringExtra(RESPONSE_SIGNATURE);
        if (resultCode != Activity.RESULT_OK || purchaseData == null || signature == null) {
            String message = resultCode == Activity.RESULT_CANCELED ? "Purchase canceled." : "Purchase failed: no purchase data.";
            listener.onPurchaseFinished(new BillingResult(false, message), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(purchaseItemType, purchaseData, signature);
            synchronized (owned) {
                owned.add(purchase);
            }
            listener.onPurchaseFinished(new BillingResult(true, "Purchase successful."), purchase);
        } catch (JSONException e) {
            listener.onPurchaseFinished(new BillingResult(false, "Purchase failed: bad purchase data."), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
        startAsyncOperation("consume");
        boolean held = false;
        synchronized (owned) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getSignedData().equals(purchase.getSignedData())) {
                    it.remove();
                    held = true;
                    break;
                }
            }
        }
        final BillingResult result = held ? new BillingResult(true, "Consumed " + purchase.getSku() + ".")
                : new BillingResult(false, "Item not owned: " + purchase.getSku() + ".");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                endAsyncOperation();
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    private synchronized void startAsyncOperation(String operation) {
        if (asyncOperation != null) {
            throw new IllegalStateException("Can't start " + operation + " while " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
    }

    public synchronized void endAsyncOperation() {
        asyncOperation = null;
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }
}

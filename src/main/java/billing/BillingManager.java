/*
 * Connects the game's render thread to in-app billing and to a set of ad placements. initBilling
 * sets up the billing client; once setup succeeds billingState becomes 1 and owned purchases are
 * queried, with subscription SKUs reported to the game and other purchases queued in
 * pendingPurchases. Queued purchases are handed to the game one at a time: each time a consume
 * started by consumeProduct finishes, consumeListener calls consumeNextPurchase for the next one.
 * Game callbacks are posted to the render thread and most ad calls to the UI thread. Every billing
 * listener ignores results that arrive after billingClient has been cleared.
 */
package billing;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.valberia.helper.EzAppUtils;
import com.valberia.helper.FirebaseHelper;
import com.valberia.render.GameActivity;
import com.facebook.appevents.AppEventsLogger;
import com.kudo.fishmania.GameApp;
import com.tenjin.android.TenjinSDK;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import iab.BillingClient;
import iab.BillingResult;
import iab.PurchaseList;
import iab.Purchase;

import org.json.JSONException;

import app.ads.PlacementManager;
import app.ads.AdmobPlacement;
import app.ads.AppLovinAd;

public class BillingManager {
    public static BillingManager instance;
    /**
     * Created in the constructor and set to null only by destroy; most methods below check it for
     * null before use.
     */
    private PlacementManager adManager = null;
    /**
     * Null until initBilling runs on a device where EzAppUtils.isGoogleMarketExisted is true, and
     * reset to null when setup fails or destroy runs. Each billing listener returns early while it
     * is null, so callbacks that arrive after teardown are dropped.
     */
    BillingClient billingClient;
    /**
     * Holds -1 until setup reports back or when initBilling never created a client, 0 after a
     * failed setup and 1 after a successful one. The purchase and subscribe methods launch a flow
     * only at 1, show dialog 2 at 0 and show dialog 1 otherwise.
     */
    private int billingState = -1;
    /**
     * Runs when a consume started by consumeProduct finishes. On success it posts onIAPShipped
     * with the purchase's signed data and signature to the render thread, and logs the SKU's price
     * from EzAppUtils.getIAPPriceBySku as a USD purchase with the Facebook and Tenjin loggers. On
     * failure it only shows the result message.
     */
    BillingClient.ConsumeListener consumeListener = new BillingClient.ConsumeListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult billingResult) {
            if (BillingManager.this.billingClient == null) {
                return;
            }
            if (billingResult.isSuccess()) {
                GameActivity.instance.runOnRenderThread(new Runnable() {
                    @Override
                    public void run() {
                        EzAppUtils.onIAPShipped(purchase.getSignedData(), purchase.getSignature());
                    }
                });
                AppEventsLogger.newLogger(GameActivity.instance).logPurchase(BigDecimal.valueOf(EzAppUtils.getIAPPriceBySku(purchase.getSku())), Currency.getInstance("USD"));
                TenjinSDK.getInstance(BillingManager.this.activity, "YOUR_TENJIN_API_KEY").transaction(purchase.getSku(), "USD", 1, EzAppUtils.getIAPPriceBySku(purchase.getSku()), purchase.getSignedData(), purchase.getSignature());
            } else {
                Toast.makeText(GameApp.instance, billingResult.getMessage(), Toast.LENGTH_LONG).show();
            }
            // Runs after failures as well, so one failed consume does not hold back the remaining
            // queued purchases.
            BillingManager.this.consumeNextPurchase();
        }
    };
    /**
     * Receives the result of purchaseProduct's flow: a failure shows a toast, and a success only
     * posts onIAPPaied to the render thread. Revenue logging is done in consumeListener, not here.
     */
    BillingClient.PurchaseListener purchaseListener = new BillingClient.PurchaseListener() {
        @Override
        public void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
            if (BillingManager.this.billingClient == null) {
                return;
            }
            if (billingResult.isFailure()) {
                Toast.makeText(GameApp.instance, billingResult.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                GameActivity.instance.runOnRenderThread(new Runnable() {
                    @Override
                    public void run() {
                        EzAppUtils.onIAPPaied(purchase.getSignedData(), purchase.getSignature());
                    }
                });
            }
        }
    };
    /**
     * Receives the result of the purchase query started after setup. Nothing happens on failure,
     * so pendingPurchases keeps its earlier content.
     */
    BillingClient.QueryPurchasesListener queryListener = new BillingClient.QueryPurchasesListener() {
        @Override
        public void onQueryPurchasesFinished(BillingResult billingResult, PurchaseList purchaseList) {
            if (BillingManager.this.billingClient == null) {
                return;
            }
            if (!billingResult.isFailure()) {
                final List<String> subsList = new ArrayList<>();
                // A new list replaces the old one, so entries left from an earlier query are
                // dropped.
                BillingManager.this.pendingPurchases = new ArrayList<>();
                for (Purchase item : purchaseList.getAllPurchases()) {
                    // Items with item type "subs" go to the subscription list, and any other type
                    // is queued for handover.
                    if (item.getItemType().equals("subs")) {
                        subsList.add(item.getSku());
                    } else {
                        BillingManager.this.pendingPurchases.add(item);
                    }
                }
                // Starts the handover chain; the rest of the queue moves on only as consumes
                // finish.
                BillingManager.this.consumeNextPurchase();
                // Only the first subscription SKU is reported, or an empty string when there is
                // none; for example, SKUs [A, B] report A.
                final String packageId = subsList.isEmpty() ? "" : subsList.get(0);
                GameActivity.instance.runOnRenderThread(new Runnable() {
                    @Override
                    public void run() {
                        EzAppUtils.onGetAllSubscribed(packageId);
                    }
                });
            }
        }
    };
    /**
     * Empty until the first successful purchase query fills it; consumeNextPurchase and
     * subscribeListener read it without checking.
     */
    private List<Purchase> pendingPurchases = new ArrayList<>();
    /**
     * Receives the result of the subscribe and upgrade flows. On success the purchase is queued in
     * pendingPurchases as a "subs" item, reported through onSUBSPaied on the render thread and
     * logged as a USD purchase. On failure only the message is shown.
     */
    BillingClient.PurchaseListener subscribeListener = new BillingClient.PurchaseListener() {
        @Override
        public void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
            if (BillingManager.this.billingClient == null) {
                return;
            }
            if (billingResult.isFailure()) {
                Toast.makeText(GameApp.instance, billingResult.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // If building the Purchase throws JSONException, the entry is not queued, but the
                // report and logging below still run.
                BillingManager.this.pendingPurchases.add(new Purchase("subs", purchase.getSignedData(), purchase.getSignature()));
            } catch (JSONException e) {
            }
            GameActivity.instance.runOnRenderThread(new Runnable() {
                @Override
                public void run() {
                    EzAppUtils.onSUBSPaied(purchase.getSignedData(), purchase.getSignature());
                }
            });
            AppEventsLogger.newLogger(GameActivity.instance).logPurchase(BigDecimal.valueOf(EzAppUtils.getIAPPriceBySku(purchase.getSku())), Currency.getInstance("USD"));
            TenjinSDK.getInstance(BillingManager.this.activity, "YOUR_TENJIN_API_KEY").transaction(purchase.getSku(), "USD", 1, EzAppUtils.getIAPPriceBySku(purchase.getSku()), purchase.getSignedData(), purchase.getSignature());
        }
    };
    /**
     * Passed to the Tenjin logger and to new ad placements.
     */
    private final Activity activity;

    /**
     * Does not start billing: initBilling must be called, and billingState stays -1 until its
     * setup reports back.
     */
    public BillingManager(Activity activity) {
        this.activity = activity;
        this.adManager = new PlacementManager();
    }

    /**
     * Hands the oldest queued purchase to the game through onIAPPaied, and does nothing on an
     * empty queue, which ends the chain. With [P1, P2] it posts P1 and leaves [P2] for the next
     * finished consume.
     */
    private void consumeNextPurchase() {
        if (!this.pendingPurchases.isEmpty()) {
            final Purchase nextPurchase = this.pendingPurchases.get(0);
            // The entry is removed on the calling thread before the render thread runs the post,
            // so the next call takes the following entry.
            this.pendingPurchases.remove(0);
            GameActivity.instance.runOnRenderThread(new Runnable() {
                @Override
                public void run() {
                    EzAppUtils.onIAPPaied(nextPurchase.getSignedData(), nextPurchase.getSignature());
                }
            });
        }
    }

    /**
     * Destroys every placement, then clears adManager. Later calls to showInterstitialPlacement,
     * loadAd, setAdValue or isAdEnabled dereference it without a null check.
     */
    public final void destroy(Activity activity) {
        if (this.adManager != null) {
            this.adManager.destroyAll();
            this.adManager = null;
        }
        // Disposing and clearing the client makes every billing listener ignore results still in
        // flight.
        if (this.billingClient != null) {
            this.billingClient.dispose();
            this.billingClient = null;
        }
        // Called on every destroy, even when both fields were already null.
        GameApp.instance.release();
    }

    /**
     * Posts adManager.showInterstitial for the named placement to the UI thread; showInterstitial
     * below passes an empty name instead.
     */
    public void showInterstitialPlacement(final String placement) {
        GameActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.this.adManager.showInterstitial(placement);
            }
        });
    }

    public void disposeAds() {
        if (this.adManager != null) {
            this.adManager.pauseAll();
        }
    }

    /**
     * Returns false when billing was never set up or has been cleared, and otherwise returns the
     * client's answer. The launch methods below all use request code 10001.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.billingClient == null) {
            return false;
        }
        return this.billingClient.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * adManager is checked on the calling thread, while the dismissal itself runs on the UI
     * thread.
     */
    public void hideAd(final String placement) {
        if (this.adManager != null) {
            GameActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BillingManager.this.adManager.dismissPlacement(placement);
                }
            });
        }
    }

    public void hideAdmob() {
        hideAd("admob");
    }

    public void releaseAds() {
        if (this.adManager != null) {
            this.adManager.releaseAll();
        }
    }

    /**
     * Adds a placement only when typeName equals the "ad_vender" remote config string. An "admob"
     * placement also needs a non-empty adName and adTopic, and "applovin" has no such check. For
     * example, typeName "admob" with the config set to "applovin" adds nothing.
     */
    public void initAdVendor(final String typeName, final String adName, final String adTopic) {
        GameActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String vendorName = FirebaseHelper.instance.getRemoteConfigString("ad_vender");
                if (typeName.equals("admob") && vendorName.equals("admob") && !adName.isEmpty() && !adTopic.isEmpty()) {
                    BillingManager.this.adManager.addPlacement("admob", new AdmobPlacement(BillingManager.this.activity, "admob", adName, adTopic));
                } else if (typeName.equals("applovin") && vendorName.equals("applovin")) {
                    BillingManager.this.adManager.addPlacement("applovin", new AppLovinAd(BillingManager.this.activity, "applovin", adName, adTopic));
                }
            }
        });
    }

    /**
     * billingClient is assigned before setup starts, so it is non-null while setup is pending even
     * though billingState is still -1.
     */
    public final void initBilling(Activity activity) {
        if (EzAppUtils.isGoogleMarketExisted()) {
            this.billingClient = new BillingClient(activity);
            this.billingClient.enableDebugLogging(false);
            this.billingClient.startSetup(new BillingClient.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult billingResult) {
                    // A failed setup sets billingState to 0, so later purchase calls show dialog 2
                    // instead of launching.
                    if (!billingResult.isSuccess()) {
                        BillingManager.this.billingState = 0;
                        BillingManager.this.billingClient = null;
                        return;
                    }
                    // Guards against destroy having cleared the client before setup finished.
                    if (BillingManager.this.billingClient != null) {
                        BillingManager.this.billingState = 1;
                        try {
                            BillingManager.this.billingClient.queryPurchasesAsync(BillingManager.this.queryListener);
                        } catch (Exception e) {
                            // A failed query start ends the client's async operation, the same
                            // recovery the launch methods use.
                            BillingManager.this.billingClient.endAsyncOperation();
                        }
                    }
                }
            });
        }
    }

    /**
     * The is* queries that test adManager return false instead of throwing once destroy has run.
     */
    public boolean isAdAvailable(String placement) {
        return this.adManager != null && this.adManager.isPlacementReady(placement);
    }

    public boolean isAdEnabled(String placement) {
        return this.adManager.isPlacementEnabled(placement);
    }

    public boolean isAdInitialized() {
        return this.adManager != null && this.adManager.isPendingShow();
    }

    public boolean isAdReady(String placement) {
        return this.adManager != null && this.adManager.isAnyRewardReady(placement);
    }

    public boolean isAdVisible(String placement) {
        return this.adManager != null && this.adManager.isAnyPlaying(placement);
    }

    public boolean isAdmobAvailable() {
        return isAdAvailable("admob");
    }

    public boolean isInterstitialPlacementReady(String placement) {
        return this.adManager != null && this.adManager.isAnyInterstitialReady(placement);
    }

    public boolean isInterstitialPlacementLoaded(String placement) {
        return this.adManager != null && this.adManager.isAnyAvailable(placement);
    }

    /**
     * Gives the same result as isAdInitialized, that is, PlacementManager.isPendingShow.
     */
    public boolean isReady() {
        return isAdInitialized();
    }

    /**
     * Posts adManager.stopOthers for the placement to the UI thread.
     */
    public void loadAd(final String placement) {
        GameActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.this.adManager.stopOthers(placement);
            }
        });
    }

    public void showRewardedVideoPlacement(final String placement) {
        GameActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.this.adManager.showRewardedVideo(placement);
            }
        });
    }

    /**
     * Only ads are affected; billing keeps running.
     */
    public void onPause() {
        pauseAds();
    }

    public void pauseAds() {
        if (this.adManager != null) {
            GameActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BillingManager.this.adManager.resetPendingShow();
                }
            });
        }
    }

    /**
     * With billingState 1, shows a toast when the service is unavailable and otherwise launches
     * the purchase flow with request code 10001, passing data along. The result arrives in
     * purchaseListener.
     */
    public void purchaseProduct(String data, String itemId) {
        if (this.billingState == 1) {
            if (this.billingClient != null && !this.billingClient.isServiceAvailable()) {
                Toast.makeText(GameApp.instance, "Google IAP service is not available!", Toast.LENGTH_LONG).show();
            } else if (this.billingClient != null) {
                try {
                    this.billingClient.launchPurchaseFlow(GameApp.instance, itemId, 10001, this.purchaseListener, data);
                } catch (IllegalStateException e) {
                    // On IllegalStateException from the launch, the user is asked to retry and the
                    // client's async operation is ended before returning.
                    Toast.makeText(GameApp.instance, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                    this.billingClient.endAsyncOperation();
                }
            }
        } else if (this.billingState == 0) {
            GameApp.instance.showDialog(2);
        } else {
            GameApp.instance.showDialog(1);
        }
    }

    /**
     * Rebuilds an "inapp" Purchase from the signed data and signature and consumes it, with the
     * result going to consumeListener. Does nothing while billingClient is null.
     */
    public void consumeProduct(String signedData, String signature) {
        if (this.billingClient != null) {
            try {
                this.billingClient.consumeAsync(new Purchase("inapp", signedData, signature), this.consumeListener);
            } catch (JSONException e) {
                // A JSONException is only printed; consumeListener is not called for it, so the
                // queue does not advance.
                e.printStackTrace();
            }
        }
    }

    public void resumeAds() {
        if (this.adManager != null) {
            this.adManager.resumeAll();
        }
    }

    /**
     * Posts setVolume with the given value for the placement to the UI thread.
     */
    public void setAdValue(final String placement, final float value) {
        GameActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.this.adManager.setVolume(placement, value);
            }
        });
    }

    /**
     * Posts preparePlacement, not a show call, to the UI thread.
     */
    public void showAd(final String placement) {
        if (this.adManager != null) {
            GameActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BillingManager.this.adManager.preparePlacement(placement);
                }
            });
        }
    }

    /**
     * True only while adManager exists and reports the placement as loading; showRewardAd depends
     * on it.
     */
    public boolean canShowAd(String placement) {
        return this.adManager != null && this.adManager.isPlacementLoading(placement);
    }

    /**
     * Availability is checked on the calling thread, and the show itself runs later on the UI
     * thread.
     */
    public void showAdIfLoaded(final String placement) {
        if (isAdAvailable(placement)) {
            GameActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BillingManager.this.adManager.showPlacement(placement);
                }
            });
        }
    }

    public void showAdmob() {
        showAd("admob");
    }

    /**
     * Returns true when the show was posted and false when the admob placement is not available.
     */
    public boolean showAdmobIfReady() {
        if (!isAdAvailable("admob")) {
            return false;
        }
        showAdIfLoaded("admob");
        return true;
    }

    public void updateAds() {
        if (this.adManager != null) {
            this.adManager.updateAll();
        }
    }

    /**
     * Shows an interstitial on the first placement that has one ready.
     */
    public void showInterstitial() {
        // Runs on the calling thread, unlike showInterstitialPlacement, which posts to the UI
        // thread.
        if (this.adManager != null) {
            this.adManager.showInterstitial("");
        }
    }

    /**
     * Posts finishPlacement only when canShowAd is true, that is, while the placement is loading;
     * otherwise nothing happens.
     */
    public void showRewardAd(final String placement) {
        if (canShowAd(placement)) {
            GameActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BillingManager.this.adManager.finishPlacement(placement);
                }
            });
        }
    }

    public void startAds() {
        if (this.adManager != null) {
            this.adManager.startAll();
        }
    }

    public void stopAds() {
        if (this.adManager != null) {
            this.adManager.stopAll();
        }
    }

    /**
     * Unlike purchaseProduct, skips the service availability check and handles any exception like
     * IllegalStateException, with a retry toast and endAsyncOperation. Results go to
     * subscribeListener.
     */
    public void subscribeProduct(String data, String subsId) {
        if (this.billingState == 1) {
            if (this.billingClient != null) {
                try {
                    this.billingClient.launchSubscriptionFlow(GameApp.instance, subsId, 10001, this.subscribeListener, data);
                } catch (IllegalStateException e) {
                    Toast.makeText(GameApp.instance, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                    this.billingClient.endAsyncOperation();
                } catch (Exception e) {
                    Toast.makeText(GameApp.instance, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                    this.billingClient.endAsyncOperation();
                }
            }
        } else if (this.billingState == 0) {
            GameApp.instance.showDialog(2);
        } else {
            GameApp.instance.showDialog(1);
        }
    }

    /**
     * Launches an upgrade from oldSku to subsId with the same request code and listener as
     * subscribeProduct, so a successful upgrade is queued and reported like a new subscription.
     */
    public void upgradeSubscription(String data, String oldSku, String subsId) {
        if (this.billingState == 1) {
            if (this.billingClient != null) {
                try {
                    this.billingClient.launchSubscriptionUpgradeFlow(GameApp.instance, oldSku, subsId, 10001, this.subscribeListener, data);
                } catch (IllegalStateException e) {
                    Toast.makeText(GameApp.instance, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                    this.billingClient.endAsyncOperation();
                } catch (Exception e) {
                    Toast.makeText(GameApp.instance, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                    this.billingClient.endAsyncOperation();
                }
            }
        } else if (this.billingState == 0) {
            GameApp.instance.showDialog(2);
        } else {
            GameApp.instance.showDialog(1);
        }
    }
}

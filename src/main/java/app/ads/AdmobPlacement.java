/*
 * Loads and shows AdMob interstitial and rewarded ads for the game. The constructor starts the
 * Mobile Ads SDK and, once it completes, reads unit id lists and prices from Firebase remote
 * config, then starts one load per unit. Loader callbacks put loaded ads into interstitialAds and
 * rewardedAds, keyed by unit id. Content callbacks drop an ad once it is shown, dismissed or
 * fails, and reload the same unit. Showing picks the loaded ad whose unit has the highest
 * configured price.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.valberia.helper.EzAppUtils;
import com.valberia.helper.FirebaseHelper;
import com.valberia.render.GameActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdmobPlacement extends AdPlacement {
    /**
     * Price per ad unit id; a unit without a configured price is priced 0.
     */
    private final Map<String, Integer> unitPrices = new TreeMap<>();
    /**
     * Loaded interstitials keyed by unit id, holding at most one ad per unit because put replaces.
     * The map is package-private so InterstitialLoader can add entries and
     * InterstitialContentCallback can remove them.
     */
    final Map<String, InterstitialAd> interstitialAds = new TreeMap<>();
    /**
     * Loaded rewarded ads keyed by unit id, filled by RewardedLoader and emptied by
     * RewardedContentCallback.
     */
    final Map<String, RewardedAd> rewardedAds = new TreeMap<>();

    /**
     * Unit ids in remote-config order; the index becomes the placement key suffix, e.g. the second
     * id loads as "int1".
     */
    private final List<String> interstitialUnitIds = new ArrayList<>();
    private final List<String> rewardedUnitIds = new ArrayList<>();

    public AdmobPlacement(Activity activity, String placementId, String admobAppId, String userId) {
        super(activity, placementId);
        // Unit setup runs only in this completion callback, so both ad maps stay empty and the
        // ready checks answer false until the SDK has initialized.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass,
                            status.getDescription(), status.getLatency()));
                }

                String interstitialUnitIdsStr = FirebaseHelper.instance.getRemoteConfigString("admob_int_unit_ids");

                String[] units = FirebaseHelper.instance.getRemoteConfigString("admob_int_unit_ids").split(",");
                String[] rewardUnits = FirebaseHelper.instance.getRemoteConfigString("admob_rv_unit_ids").split(",");
                // Prices pair with unit ids by position, e.g. units "a,b" and prices "3" give a=3
                // and b=0.
                String[] priceStr = FirebaseHelper.instance.getRemoteConfigString("admob_int_price").split(",");
                String[] rewardPriceStr = FirebaseHelper.instance.getRemoteConfigString("admob_rv_price").split(",");
                // An empty remote value falls back to one placeholder interstitial unit priced 2;
                // otherwise each listed id is kept in order and priced by position.
                if (interstitialUnitIdsStr.isEmpty() || units.length <= 0) {
                    interstitialUnitIds.add("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
                    unitPrices.put("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", 2);
                } else {
                    // Ids are not trimmed, so "a, b" stores " b" with its leading space, both here
                    // and as the price key.
                    Collections.addAll(interstitialUnitIds, units);
                    for (int i = 0; i < units.length; ++i) {
                        Integer price = 0;
                        // A missing or empty price stays 0; a non-numeric one makes
                        // Integer.valueOf throw.
                        if (i < priceStr.length && !priceStr[i].trim().isEmpty())
                            price = Integer.valueOf(priceStr[i].trim());

                        // An id listed twice keeps the price from its later position, e.g. ids
                        // "a,a" with prices "1,5" give a=5. Rewarded prices are stored in this
                        // same map afterwards, so an id that appears in both lists ends up with
                        // its rewarded price.
                        unitPrices.put(units[i], price);
                    }
                }

                // Each unit loads under key "int" plus its index, e.g. three ids load as int0,
                // int1 and int2. The loader carries this key into its logs and reloads.
                for (int i = 0; i < interstitialUnitIds.size(); ++i) {
                    loadInterstitial("int" + i, interstitialUnitIds.get(i), true);
                    Log.d("gameads", "int id: " + i + interstitialUnitIds.get(i));
                }

                // Falls back to a single placeholder rewarded unit priced 2.
                if (FirebaseHelper.instance.getRemoteConfigString("admob_rv_unit_ids").isEmpty() || rewardUnits.length <= 0) {
                    rewardedUnitIds.add("YOUR_ADMOB_REWARDED_UNIT_ID");
                    unitPrices.put("YOUR_ADMOB_REWARDED_UNIT_ID", 2);
                } else {
                    Collections.addAll(rewardedUnitIds, rewardUnits);
                    for (int i = 0; i < rewardUnits.length; ++i) {
                        Integer price = 0;
                        if (i < rewardPriceStr.length && !rewardPriceStr[i].trim().isEmpty())
                            price = Integer.valueOf(rewardPriceStr[i].trim());

                        unitPrices.put(rewardUnits[i], price);
                    }
                }

                // Rewarded units load as rv0, rv1 and so on, each key paired with its unit id.
                for (int i = 0; i < rewardedUnitIds.size(); ++i) {
                    loadRewardedVideo("rv" + i, rewardedUnitIds.get(i));
                    Log.d("gameads", "rv id: " + i + rewardedUnitIds.get(i));
                }
            }
        });
    }

    /**
     * Reports disabled and never ready, so isPlacementEnabled and isPlacementReady answer false
     * for this placement; readiness is checked per ad kind instead, through isInterstitialReady
     * and isRewardedReady.
     */
    @Override
    public boolean isEnabled() { return false; }

    /**
     * Answers true for every event, so isAnyAvailable is true whenever this placement is
     * registered, and stopOthers never hides it.
     */
    @Override
    public boolean isAvailable(String placementEvent) {
        return true;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void showInterstitial(String placementEvent) {
        Log.d("gameads", "Admob showInterstitialPlacement:" + placementEvent);

        InterstitialAd bestAd = null;

        // Starting at -100 lets a unit priced 0 win. The comparison is strict and the TreeMap
        // iterates ids in sorted order, so a tie keeps the first id; e.g. a=2, b=3, c=3 picks b.
        int bestPrice = -100;

        for(Map.Entry<String, InterstitialAd> entry : interstitialAds.entrySet()) {
            // Every unit got a price entry before its load began, so each loaded id finds one
            // here.
            int price = unitPrices.get(entry.getKey());
            if (price > bestPrice) {
                bestAd = entry.getValue();
                bestPrice = price;
            }
        }

        // The ad is not removed here; InterstitialContentCallback drops and reloads it once it has
        // shown.
        if (bestAd != null)
            bestAd.show(activity);
    }

    @Override
    public void showRewardedVideo(String placementEvent) {
        Log.d("gameads", "Admob showRewardedVideoPlacement:" + placementEvent);
        RewardedAd bestAd = null;

        // Same highest-price pick as showInterstitial, made over the loaded rewarded ads.
        int bestPrice = -100;

        for(Map.Entry<String, RewardedAd> entry : rewardedAds.entrySet()) {
            int price = unitPrices.get(entry.getKey());
            if (price > bestPrice) {
                bestAd = entry.getValue();
                bestPrice = price;
            }
        }

        if (bestAd != null) {
            // The listener hands the reward to the game on the render thread under this
            // placement's id; closing is reported separately by RewardedContentCallback.
            bestAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("gameads", "Admob RewardedVideo done:");
                    GameActivity.instance.runOnRenderThread(new Runnable() {
                        @Override
                        public void run() {
                            EzAppUtils.onRewardVideoDone(placementId);
                        }
                    });
                    EzAppUtils.umengMsg("kudo_rv_rewarded", "");
                }
            });
        }
    }

    /**
     * Ready as soon as any interstitial unit holds a loaded ad; the event argument is not
     * consulted.
     */
    @Override
    public boolean isInterstitialReady(String placementEvent) {
        return interstitialAds.size() > 0;
    }

    @Override
    public boolean isRewardedReady(String placementEvent) {
        return rewardedAds.size() > 0;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * These network hooks are empty; loading is driven by the constructor and by the reload
     * callbacks instead.
     */
    @Override
    public void init() {

    }

    @Override
    public void hide(String placementEvent) {

    }

    @Override
    public void load() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {

    }

    /**
     * Requests one interstitial for the unit; InterstitialLoader receives the result and either
     * stores the ad or schedules a retry.
     */
    final void loadInterstitial(String placementKey, String adUnitId, boolean relocate) {
        Log.d("gameads", "Admob interstitial placement init:" + placementKey);
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialLoader(this, adUnitId, placementKey));
    }

    /**
     * RewardedLoader takes the placement key before the unit id, the reverse of
     * InterstitialLoader's argument order.
     */
    void loadRewardedVideo(String placementKey, String adUnitId) {
        Log.d("gameads", "Admob RewardedVideo placement init:" + placementKey);
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, adUnitId, adRequest, new RewardedLoader(this, placementKey, adUnitId));
    }

    /**
     * Declared final, so subclasses cannot hook these lifecycle calls; for AdMob they do nothing.
     */
    @Override
    public final void onStart() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onRelease() {
    }
}

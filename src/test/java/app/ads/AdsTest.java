/*
 * Robolectric tests of ad-vendor setup and placement routing through EzAppUtils. Each test sets
 * remote values with config, sets up a vendor with init, and drains queued work with idle. It then
 * asserts on the log lines recorded per tag and on the callbacks the game received, in order.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import billing.BillingManager;
import com.kudo.fishmania.GameCase;
import com.valberia.helper.EzAppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdsTest extends GameCase {
    /**
     * Drops log lines recorded before each test, so counts cover only that test's own calls.
     */
    @Before
    public void forgetTheStart() {
        ShadowLog.clear();
    }

    /**
     * Counts exact matches only, so "load interstitial " with its trailing space matches only
     * loads with an empty unit id.
     */
    private static long count(List<String> logs, String message) {
        return logs.stream().filter(message::equals).count();
    }

    /**
     * Each init is followed by idle, so SDK initialization callbacks and first loads finish before
     * any assertion.
     */
    private static void init(String vendor, String adName, String adTopic) {
        EzAppUtils.initAdVender(vendor, adName, adTopic);
        idle();
    }

    @Test
    public void vendorIsAddedOnlyWhenTheRemoteConfigNamesIt() {
        // Neither call sets anything up: the admob call has an empty second argument, and applovin
        // is not the configured vendor.
        init("admob", "", "user");
        init("applovin", "int", "rv");
        assertFalse(logs("MobileAds").contains("initialize") || logs("AppLovinSdk").contains("initializeSdk"));
        assertFalse(EzAppUtils.isInterstitialPlacementReady("level"));
        // With a non-empty argument AdMob starts, using placeholder units because the default
        // unit-id lists are empty.
        init("admob", "app", "user");
        assertTrue(logs("MobileAds").contains("load interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID"));
        assertTrue(logs("MobileAds").contains("load rewarded YOUR_ADMOB_REWARDED_UNIT_ID"));
        config("ad_vender", "applovin");
        init("admob", "app", "user");
        // A repeat admob init, made while applovin is configured, leaves MobileAds initialized
        // only once.
        assertEquals(1, count(logs("MobileAds"), "initialize"));
        init("applovin", "int", "rv");
        assertEquals(Arrays.asList("initializeSdk", "load interstitial int", "load rewarded rv"), logs("AppLovinSdk"));
    }

    @Test
    public void admobShowsTheHighestPricedInterstitialAndReloadsIt() {
        // Prices pair with ids by position (a=1, b=5, c=3), so b is the unit shown; the empty
        // rewarded list falls back to the placeholder.
        config("ad_vender", "admob", "admob_int_unit_ids", "a,b,c", "admob_int_price", "1,5,3", "admob_rv_unit_ids", "");
        init("admob", "app", "user");
        assertTrue(logs("MobileAds").contains("load rewarded YOUR_ADMOB_REWARDED_UNIT_ID"));
        assertTrue(EzAppUtils.isInterstitialPlacementReady("level"));
        EzAppUtils.showInterstitialPlacement("level");
        idle();
        assertTrue(logs("MobileAds").contains("show interstitial b"));
        assertEquals(Arrays.asList("onInterstitialAdMessage 1", "onInterstitialAdMessage 2"), game());
        // b is loaded once at setup and once more after it is shown.
        assertEquals(2, count(logs("MobileAds"), "load interstitial b"));
    }

    @Test
    public void admobShowsUnitsThatHaveNoConfiguredPrice() {
        // Only a has a price, and a is the interstitial shown; the rewarded unit r still plays and
        // rewards with an empty price list.
        config("ad_vender", "admob", "admob_int_unit_ids", "a,b", "admob_int_price", "1",
                "admob_rv_unit_ids", "r", "admob_rv_price", "");
        init("admob", "app", "user");
        EzAppUtils.showInterstitialPlacement("level");
        EzAppUtils.showRewardedVideoPlacement("bonus");
        idle();
        assertTrue(logs("MobileAds").contains("show interstitial a"));
        assertEquals(Arrays.asList("onInterstitialAdMessage 1", "onInterstitialAdMessage 2",
                "onRewardVideoDone admob", "onRewardVideoClosed admob"), game());
    }

    @Test
    public void billingManagerShowInterstitialShowsOne() {
        init("admob", "app", "user");
        // The parameterless BillingManager call reaches the AdMob placeholder interstitial.
        BillingManager.instance.showInterstitial();
        idle();
        assertTrue(logs("MobileAds").contains("show interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID"));
    }

    @Test
    public void appLovinInterstitialAndFirstMatchAmongVendors() {
        config("ad_vender", "applovin");
        init("applovin", "int", "rv");
        config("ad_vender", "admob");
        init("admob", "app", "user");
        // AppLovin is set up first, yet the interstitial goes to AdMob and not to AppLovin.
        EzAppUtils.showInterstitialPlacement("level");
        idle();
        assertTrue(logs("MobileAds").contains("show interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID"));
        assertFalse(logs("AppLovinSdk").contains("show interstitial int"));

        EzAppUtils.showBannerAtBottom("admob");
        assertTrue(EzAppUtils.hasBannerShown());
        // A banner request naming none hides the AdMob banner once queued work has run.
        EzAppUtils.showBannerAtBottom("none");
        idle();
        assertFalse(EzAppUtils.hasBannerShown());
    }

    @Test
    public void rewardedVideoGoesToTheFirstReadyVendorRewardsClosesAndReloads() {
        init("admob", "app", "user");
        config("ad_vender", "applovin");
        init("applovin", "int", "rv");
        assertTrue(EzAppUtils.isRewardVideoPlacementReady("bonus"));
        EzAppUtils.showRewardedVideoPlacement("bonus");
        idle();
        EzAppUtils.showRewardedVideoPlacement("bonus");
        idle();
        // AdMob was set up first, so both plays go to it and the callbacks carry admob.
        assertEquals(Arrays.asList("onRewardVideoDone admob", "onRewardVideoClosed admob",
                "onRewardVideoDone admob", "onRewardVideoClosed admob"), game());
        // Three loads: the initial one plus one reload after each of the two plays.
        assertEquals(3, count(logs("MobileAds"), "load rewarded YOUR_ADMOB_REWARDED_UNIT_ID"));
    }

    @Test
    public void appLovinRewardedAndInterstitialAlone() {
        config("ad_vender", "applovin");
        init("applovin", "int", "rv");
        assertTrue(EzAppUtils.isInterstitialPlacementReady("level"));
        EzAppUtils.showInterstitialPlacement("level");
        EzAppUtils.showRewardedVideoPlacement("bonus");
        idle();
        assertEquals(Arrays.asList("onInterstitialAdMessage 1", "onInterstitialAdMessage 2",
                "onRewardVideoDone applovin", "onRewardVideoClosed applovin"), game());
        // Each AppLovin unit loads twice, once after SDK init and once after its ad was shown.
        assertEquals(2, count(logs("AppLovinSdk"), "load interstitial int"));
        assertEquals(2, count(logs("AppLovinSdk"), "load rewarded rv"));
    }

    @Test
    public void failedLoadsAreRetriedAfterTenSeconds() throws InterruptedException {
        config("ad_vender", "applovin");
        init("applovin", "", "rv");
        // AppLovin gets an empty interstitial id and AdMob's first id is empty, so each vendor
        // makes one load with an empty id.
        config("ad_vender", "admob", "admob_int_unit_ids", ",a", "admob_int_price", ",1");
        init("admob", "app", "user");
        assertEquals(1, count(logs("AppLovinSdk"), "load interstitial "));
        assertEquals(1, count(logs("MobileAds"), "load interstitial "));
        // After 10.2 s of real time and 10 s of main-looper time, each failed load has been
        // retried once, giving two loads per empty id.
        Thread.sleep(10200);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        idle();
        assertEquals(2, count(logs("AppLovinSdk"), "load interstitial "));
        assertEquals(2, count(logs("MobileAds"), "load interstitial "));
    }

    @Test
    public void placementCallsReachPlacementManager() {
        init("admob", "app", "user");
        assertFalse(EzAppUtils.isFullAdReady());
        assertFalse(EzAppUtils.showFullAd());
        assertFalse(EzAppUtils.hasBannerAvailable("admob"));
        assertFalse(EzAppUtils.hasInterstitialAvailable("admob"));
        assertFalse(EzAppUtils.hasRewardedVideoAvailable("admob"));
        assertFalse(EzAppUtils.isRewardedVideoPlacementLoaded("level"));
        // With AdMob alone, only the interstitial placement reports loaded; the full-ad,
        // availability and rewarded-loaded queries all return false.
        assertTrue(EzAppUtils.isInterstitialPlacementLoaded("level"));
        EzAppUtils.showAdBottom();
        idle();
        assertTrue(EzAppUtils.isAdShown());
        EzAppUtils.hideAd();
        idle();
        assertFalse(EzAppUtils.hasBannerShown());
        EzAppUtils.showBannerAtTop("admob");
        EzAppUtils.showAdTop();
        EzAppUtils.hideAllBanners();
        EzAppUtils.showInterstitial("admob");
        EzAppUtils.showRewardedVideo("admob");
        EzAppUtils.loadInterstitialPlacement("level");
        EzAppUtils.loadRewardedVideoPlacement("level", 1.5f);
        idle();
        // None of these banner, show or load calls delivers a callback to the game.
        assertTrue(game().isEmpty());
    }
}

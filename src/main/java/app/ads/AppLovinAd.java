/*
 * Wraps an AppLovin MAX interstitial unit and a rewarded unit behind the AdPlacement interface.
 * Both ad objects are created only in the SDK initialization callback, so until then both fields
 * are null and every readiness check tests for null first. After that the listener callbacks drive
 * the flow. A failed load schedules a delayed retry on the main looper, and a shown or failed ad
 * triggers a reload. Game-facing events (interstitial codes 1 and 2, reward done, rewarded closed)
 * are posted to the game's render thread through GameActivity.instance.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.valberia.helper.EzAppUtils;
import com.valberia.render.GameActivity;

/**
 * AppLovin placement with one interstitial and one rewarded unit; the AppLovin twin of
 * AdmobPlacement.
 */
public class AppLovinAd extends AdPlacement {
    /**
     * Retries a failed load after 10 seconds on the UI thread.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the SDK initialization callback runs; the listener callbacks and retry runnables
     * also use these fields.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;

    public AppLovinAd(final Activity activity, String placementId, final String interstitialUnitId, final String rewardedUnitId) {
        super(activity, placementId);
        // Ads are requested only after SDK initialization completes.
        AppLovinSdk.getInstance(activity).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                // Each unit gets its own listener, and the listeners reach these fields through
                // the enclosing instance.
                interstitialAd = new MaxInterstitialAd(interstitialUnitId, activity);
                interstitialAd.setListener(new InterstitialListener());
                interstitialAd.loadAd();

                // The rewarded ad comes from a factory call keyed by unit id and activity, while
                // the interstitial is constructed directly.
                rewardedAd = MaxRewardedAd.getInstance(rewardedUnitId, activity);
                rewardedAd.setListener(new RewardedListener());
                rewardedAd.loadAd();
            }
        });
    }

    @Override
    public boolean isEnabled() { return false; }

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
        Log.d("gameads", "AppLovin showInterstitialPlacement:" + placementEvent);
        // When the unit is not loaded, or the SDK has not finished initializing, nothing is shown
        // and nothing is reported. The event is only logged.
        if (isInterstitialReady(placementEvent))
            interstitialAd.showAd();
    }

    @Override
    public void showRewardedVideo(String placementEvent) {
        Log.d("gameads", "AppLovin showRewardedVideoPlacement:" + placementEvent);
        if (isRewardedReady(placementEvent))
            rewardedAd.showAd();
    }

    @Override
    public boolean isInterstitialReady(String placementEvent) {
        // The event argument is ignored. Readiness depends only on whether initialization has
        // created the ad and the SDK reports it loaded.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public boolean isRewardedReady(String placementEvent) {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public boolean isLoading() {
        return false;
    }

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

    private class InterstitialListener implements MaxAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.i("gameads", "AppLovin interstitial loaded:" + ad.getAdUnitId());
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.i("gameads", error.getMessage());
            // Each failure schedules one new load 10000 ms later; if that load fails too, another
            // retry is queued, so retries repeat until a load succeeds.
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                }
            }, 10000);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            // The game receives 1 when the interstitial appears and 2 when it is hidden, both run
            // on the render thread rather than the SDK callback thread.
            GameActivity.instance.runOnRenderThread(new Runnable() {
                @Override
                public void run() {
                    EzAppUtils.onInterstitialAdMessage(1);
                }
            });
            // A shown ad is replaced at once, so it cannot be shown twice.
            interstitialAd.loadAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // A failed display reloads at once, with no delay, unlike a failed load.
            interstitialAd.loadAd();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            GameActivity.instance.runOnRenderThread(new Runnable() {
                @Override
                public void run() {
                    EzAppUtils.onInterstitialAdMessage(2);
                }
            });
        }
    }

    private class RewardedListener implements MaxRewardedAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.d("gameads", "AppLovin onRewardedVideoAdLoaded:" + ad.getAdUnitId());
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.i("gameads", error.getMessage());
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardedAd.loadAd();
                }
            }, 10000);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Log.d("gameads", "AppLovin onRewardedVideoStarted:" + ad.getAdUnitId());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // On a failed display the game gets neither a reward nor a close message; only a
            // reload is requested.
            rewardedAd.loadAd();
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            // The reward is reported with the placement id given to the constructor, not the event
            // passed to showRewardedVideo.
            GameActivity.instance.runOnRenderThread(new Runnable() {
                @Override
                public void run() {
                    EzAppUtils.onRewardVideoDone(placementId);
                }
            });
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // Closure is reported to the game before the ad is reloaded.
            GameActivity.instance.runOnRenderThread(new Runnable() {
                @Override
                public void run() {
                    EzAppUtils.onRewardVideoClosed(placementId);
                }
            });
            // Unlike the interstitial, which reloads as soon as it is displayed, the rewarded unit
            // reloads only after it is hidden or fails to show.
            rewardedAd.loadAd();
        }
    }
}

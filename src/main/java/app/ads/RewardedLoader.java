/*
 * Receives the load result for one rewarded unit. A loaded ad gets a RewardedContentCallback and
 * is stored under its unit id, replacing any earlier one, and the load is reported through
 * EzAppUtils.umengMsg.
 */
package app.ads;

import android.util.Log;

import com.valberia.helper.EzAppUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Timer;

class RewardedLoader extends RewardedAdLoadCallback {
    final AdmobPlacement admobPlacement;
    final String placementKey;
    final String adUnitId;
    Timer timer;

    RewardedLoader(AdmobPlacement admobPlacement, String placementKey, String adUnitId) {
        this.admobPlacement = admobPlacement;
        this.placementKey = placementKey;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Retries once after 10 seconds on a new Timer, which the retry cancels; another failure
        // schedules another retry.
        timer = new Timer();
        timer.schedule(new RewardedRetryTask(this), 10000);
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedVideoAd) {
        rewardedVideoAd.setFullScreenContentCallback(new RewardedContentCallback(this));
        // Storing the ad is what lets isRewardedReady and showRewardedVideo see it.
        admobPlacement.rewardedAds.put(adUnitId, rewardedVideoAd);
        Log.d("gameads", "Admob onRewardedVideoAdLoaded:" + placementKey);
        EzAppUtils.umengMsg("kudo_rv_loaded", "");
    }
}

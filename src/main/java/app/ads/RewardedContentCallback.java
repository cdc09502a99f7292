/*
 * Handles one rewarded ad's full-screen events. It logs and reports the start, and on a failed
 * show or on dismissal it drops the ad from rewardedAds and loads the same unit again. Only
 * dismissal also tells the game, on the render thread, that the video closed.
 */
package app.ads;

import android.util.Log;

import com.valberia.helper.EzAppUtils;
import com.valberia.render.GameActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedContentCallback extends FullScreenContentCallback {
    final RewardedLoader loader;

    RewardedContentCallback(RewardedLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.d("gameads", "Admob onRewardedVideoStarted:" + loader.placementKey);
        EzAppUtils.umengMsg("kudo_rv_started", "");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        loader.admobPlacement.rewardedAds.remove(loader.adUnitId);
        loader.admobPlacement.loadRewardedVideo(loader.placementKey, loader.adUnitId);

        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d("gameads", "Admob RewardedVideo is onRewardedVideoAdClosed:" + loader.placementKey);

        // The ad stays in rewardedAds while it plays and is dropped only here or on a failed show,
        // so isRewardedReady stays true during playback.
        GameActivity.instance.runOnRenderThread(new RewardClosedRunnable(this));
        loader.admobPlacement.rewardedAds.remove(loader.adUnitId);
        loader.admobPlacement.loadRewardedVideo(loader.placementKey, loader.adUnitId);
    }
}

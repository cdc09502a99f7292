/*
 * Reacts to one loaded interstitial's full-screen events. When the ad shows, it sends the game
 * message 1 on the render thread and replaces the ad with a fresh load of the same unit. A failed
 * show only reloads, and a dismissal sends message 2.
 */
package app.ads;

import android.util.Log;

import com.valberia.helper.EzAppUtils;
import com.valberia.render.GameActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialContentCallback extends FullScreenContentCallback {
    final InterstitialLoader loader;

    InterstitialContentCallback(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        GameActivity.instance.runOnRenderThread(new InterstitialShownRunnable(this));
        // Dropping the shown ad stops showInterstitial from picking it again before the new load
        // arrives and puts its ad under the same unit id.
        loader.admobPlacement.interstitialAds.remove(loader.adUnitId);
        loader.admobPlacement.loadInterstitial(loader.placementKey, loader.adUnitId, true);

        Log.d("TAG", "The ad was shown.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        loader.admobPlacement.interstitialAds.remove(loader.adUnitId);
        loader.admobPlacement.loadInterstitial(loader.placementKey, loader.adUnitId, true);

        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        GameActivity.instance.runOnRenderThread(new Runnable() {
            @Override
            public void run() {
                EzAppUtils.onInterstitialAdMessage(2);
            }
        });

        Log.d("TAG", "The ad was dismissed.");
    }
}

/*
 * Receives the load result for one interstitial unit. A loaded ad gets its content callback and is
 * stored under the unit id; a failure schedules a retry of the same unit on a new Timer.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Timer;

class InterstitialLoader extends InterstitialAdLoadCallback {
    final AdmobPlacement admobPlacement;
    final String adUnitId;
    final String placementKey;
    Timer timer;

    InterstitialLoader(AdmobPlacement admobPlacement, String adUnitId, String placementKey) {
        this.admobPlacement = admobPlacement;
        this.adUnitId = adUnitId;
        this.placementKey = placementKey;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error
        timer = new Timer();
        // The delay is 10000 ms, i.e. 10 seconds. When the task fires it cancels this Timer, which
        // ends the timer's thread.
        timer.schedule(new InterstitialRetryTask(this), 10000);
        Log.i("gameads", loadAdError.getMessage());
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        ad.setFullScreenContentCallback(new InterstitialContentCallback(this));
        admobPlacement.interstitialAds.put(adUnitId, ad);
        Log.i("gameads", "onAdLoaded");
    }
}

/*
 * Tells the game, through message 1, that an interstitial has started showing.
 */
package app.ads;

import com.valberia.helper.EzAppUtils;

class InterstitialShownRunnable implements Runnable {
    InterstitialShownRunnable(InterstitialContentCallback callback) {
    }

    @Override
    public void run() {
        EzAppUtils.onInterstitialAdMessage(1);
    }
}

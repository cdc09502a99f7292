/*
 * Timer task that stops its one-shot timer, then hands the interstitial reload to the UI thread.
 */
package app.ads;

import com.valberia.render.GameActivity;

import java.util.TimerTask;

class InterstitialRetryTask extends TimerTask {
    final InterstitialLoader loader;

    InterstitialRetryTask(InterstitialLoader loader) {
        this.loader = loader;
    }

    public void run() {
        loader.timer.cancel();
        GameActivity.instance.runOnUiThread(new InterstitialRetryRunnable(this));
    }
}

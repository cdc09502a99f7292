/*
 * Timer task that cancels the loader's timer, freeing its thread, and posts the rewarded reload to
 * the UI thread.
 */
package app.ads;

import com.valberia.render.GameActivity;

import java.util.TimerTask;

class RewardedRetryTask extends TimerTask {
    final RewardedLoader loader;

    RewardedRetryTask(RewardedLoader loader) {
        this.loader = loader;
    }

    public void run() {
        loader.timer.cancel();
        GameActivity.instance.runOnUiThread(new RewardedRetryRunnable(this));
    }
}

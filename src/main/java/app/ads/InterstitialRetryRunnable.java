/*
 * Runs on the UI thread and starts a new interstitial load for the unit whose load failed.
 */
package app.ads;

class InterstitialRetryRunnable implements Runnable {
    final InterstitialRetryTask task;

    InterstitialRetryRunnable(InterstitialRetryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.loader.admobPlacement.loadInterstitial(task.loader.placementKey, task.loader.adUnitId, true);
    }
}

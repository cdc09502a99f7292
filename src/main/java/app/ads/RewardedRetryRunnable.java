/*
 * Runs on the UI thread and starts a fresh rewarded load for the unit whose load failed.
 */
package app.ads;

class RewardedRetryRunnable implements Runnable {
    final RewardedRetryTask task;

    RewardedRetryRunnable(RewardedRetryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.loader.admobPlacement.loadRewardedVideo(task.loader.placementKey, task.loader.adUnitId);
    }
}

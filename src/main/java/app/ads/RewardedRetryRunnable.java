package app.ads;

/**
 * Reloads the rewarded unit with its original key.
 */
class RewardedRetryRunnable implements Runnable {
    final RewardedRetryTask task;

    RewardedRetryRunnable(RewardedRetryTask r) {
        task = r;
    }

    @Override
    public void run() {
        task.loader.admobPlacement.loadRewardedVideo(task.loader.placementKey, task.loader.adUnitId);
    }
}

/*
 * Render-thread task that tells the game the rewarded video for the owning AdMob placement's id
 * was closed.
 */
package app.ads;

import com.valberia.helper.EzAppUtils;

class RewardClosedRunnable implements Runnable {
    final RewardedContentCallback callback;

    RewardClosedRunnable(RewardedContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EzAppUtils.onRewardVideoClosed(callback.loader.admobPlacement.placementId);
    }
}

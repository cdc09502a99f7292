/*
 * Defines the contract each ad network adapter fills for PlacementManager: abstract readiness,
 * loading and lifecycle calls, plus per-event queries and show calls whose defaults report nothing
 * and do nothing, so a subclass overrides only what its network supports.
 */
package app.ads;

import android.app.Activity;

public abstract class AdPlacement {
    protected final Activity activity;
    protected final String placementId;

    public AdPlacement(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public abstract boolean isEnabled();
    /**
     * Per-event defaults answer false, so a subclass that keeps them is passed over by
     * PlacementManager's isAny and show loops.
     */
    public boolean isAvailable(String placementEvent) {return false;}
    public abstract boolean isReady();
    public boolean isInterstitialReady(String placementEvent) {return false;}
    public abstract boolean isLoading();
    public boolean isRewardedReady(String placementEvent) {return false;}
    public boolean isPlaying(String placementEvent) {return false;}

    public void setVolume(String placementEvent, float volume) {}
    public abstract void init();
    public void hide(String placementEvent) {}
    public void showInterstitial(String placementEvent) {}
    public void showRewardedVideo(String placementEvent) {}

    public abstract void load();
    public abstract void start();
    public abstract void stop();
    public abstract void release();
    public void onPause() {}
    public void onResume() {}
    public void onStart() {}
    public void onStop() {}
    public void onRelease() {}
    public void onUpdate() {}
    public void onDestroy() {}
}

/*
 * Keeps ad placements registered under string keys and routes game requests to them. Keyed calls
 * act on one placement. The isAny, show, stopOthers and setVolume calls walk placements in sorted
 * key order and stop at the first match, while the lifecycle calls reach every placement. A
 * pendingShow flag records that a placement was prepared or started; preparing or starting again
 * first re-inits every placement and clears the flag. Most methods lock the manager, but the show,
 * stopOthers and setVolume loops do not.
 */
package app.ads;

import java.util.Map;
import java.util.TreeMap;

public class PlacementManager {

    /**
     * A TreeMap, so its key order decides which placement wins in the first-match loops, and a
     * null key makes put throw.
     */
    private final Map<String, AdPlacement> placements = new TreeMap<>();
    private boolean pendingShow = false;

    /**
     * Replaces any placement already under the key and always returns true; the replaced placement
     * gets no lifecycle call.
     */
    public final synchronized boolean addPlacement(String key, AdPlacement ads) {

        if (placements.containsKey(key)) {
            placements.remove(key);
        }

        placements.put(key, ads);

        return true;
    }

    /**
     * An unknown key answers false, as do isPlacementLoading and isPlacementEnabled below.
     */
    public final synchronized boolean isPlacementReady(final String placementKey) {
        AdPlacement ads = placements.get(placementKey);

        if (ads == null) {
            return false;
        }

        return ads.isReady();
    }

    public final synchronized boolean isPlacementLoading(final String placementKey) {
        AdPlacement ads = placements.get(placementKey);

        if (ads == null) {
            return false;
        }

        return ads.isLoading();
    }

    public final synchronized boolean isPlacementEnabled(final String placementKey) {
        AdPlacement ads = placements.get(placementKey);

        if (ads == null) {
            return false;
        }

        return ads.isEnabled();
    }

    /**
     * True once any placement reports the event available; with none registered, or only null
     * values, it is false.
     */
    public synchronized boolean isAnyAvailable(final String placementEvent) {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                if (ads.isAvailable(placementEvent)) {
                    return true;
                }
            }
        }

        return false;
    }

    public synchronized boolean isAnyInterstitialReady(final String placementEvent) {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                if (ads.isInterstitialReady(placementEvent)) {
                    return true;
                }
            }
        }

        return false;
    }

    public synchronized boolean isAnyRewardReady(final String placementEvent) {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                if (ads.isRewardedReady(placementEvent)) {
                    return true;
                }
            }
        }

        return false;
    }

    public synchronized boolean isAnyPlaying(final String placementEvent) {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                if (ads.isPlaying(placementEvent)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Hides only the first placement in key order that reports the event unavailable, then stops;
     * placements that report it available are left alone.
     */
    public void stopOthers(final String placementEvent) {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                if (!ads.isAvailable(placementEvent)) {
                    ads.hide(placementEvent);
                    break;
                }
            }
        }
    }

    /**
     * Shows on the first placement in key order whose interstitial is ready; if none is, nothing
     * happens and the caller is not told.
     */
    public void showInterstitial(String placementEvent) {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                if (ads.isInterstitialReady(placementEvent)) {
                    ads.showInterstitial(placementEvent);
                    break;
                }
            }
        }
    }

    /**
     * Same first-ready rule as showInterstitial, applied to rewarded video.
     */
    public void showRewardedVideo(String placementEvent) {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                if (ads.isRewardedReady(placementEvent)) {
                    ads.showRewardedVideo(placementEvent);
                    break;
                }
            }
        }
    }

    /**
     * A pending show left by an earlier prepare or start is cleared first, which calls init on
     * every placement. pendingShow is set again only if the key is registered.
     */
    public final synchronized void showPlacement(final String placementKey) {
        if (isPendingShow()) {
            resetPendingShow();
        }

        AdPlacement ads = placements.get(placementKey);

        if (ads != null) {
            ads.start();
            pendingShow = true;
        }
    }

    /**
     * Stops the placement but leaves pendingShow unchanged.
     */
    public final synchronized void dismissPlacement(final String placementKey) {
        AdPlacement ads = placements.get(placementKey);

        if (ads != null) {
            ads.stop();
        }
    }


    /**
     * Follows the same flow as showPlacement but calls load instead of start.
     */
    public final synchronized void preparePlacement(final String placementKey) {
        if (isPendingShow()) {
            resetPendingShow();
        }

        AdPlacement ads = placements.get(placementKey);

        if (ads != null) {
            ads.load();
            pendingShow = true;
        }
    }

    /**
     * Calls release on the one placement, unlike releaseAll, which calls onRelease on each
     * placement.
     */
    public final synchronized void finishPlacement(final String placementKey) {
        AdPlacement ads = placements.get(placementKey);

        if (ads != null) {
            ads.release();
        }
    }

    /**
     * Forwards the activity lifecycle to every placement in key order, skipping null values.
     */
    public final synchronized void pauseAll() {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                ads.onPause();
            }
        }
    }

    public final synchronized void resumeAll() {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                ads.onResume();
            }
        }
    }

    public final synchronized void startAll() {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                ads.onStart();
            }
        }
    }

    public final synchronized void stopAll() {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                ads.onStop();
            }
        }
    }

    public final synchronized void releaseAll() {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                ads.onRelease();
            }
        }
    }

    public final synchronized void updateAll() {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                ads.onUpdate();
            }
        }
    }

    public final synchronized void destroyAll() {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                ads.onDestroy();
            }
        }
    }

    /**
     * Re-inits every placement before clearing the flag, and does so even when pendingShow is
     * already false.
     */
    public final synchronized void resetPendingShow() {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                ads.init();
            }
        }
        pendingShow = false;
    }

    public final synchronized boolean isPendingShow() {
        return pendingShow;
    }

    /**
     * Sets the volume on the first placement in key order that is not playing the event, then
     * stops.
     */
    public void setVolume(String placementEvent, float volume) {
        for (Map.Entry<String, AdPlacement> entry : placements.entrySet()) {
            AdPlacement ads = entry.getValue();
            if (ads != null) {
                if (!ads.isPlaying(placementEvent)) {
                    ads.setVolume(placementEvent, volume);
                    break;
                }
            }
        }
    }
}

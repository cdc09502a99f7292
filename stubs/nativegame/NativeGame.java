package nativegame;

import android.util.Log;

import com.valberia.helper.EzAppUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native game layer (C++, not in the repo, not rebuilt): a Robolectric shadow of
 * EzAppUtils' native methods. It logs under the tag "NativeGame" what the game received, and
 * answers prices from its own price table, which is empty unless filled.
 */
@Implements(EzAppUtils.class)
public class NativeGame {
    private static final String TAG = "NativeGame";

    /**
     * The game's price table, by sku.
     */
    public static final Map<String, Float> prices = new HashMap<>();

    @Implementation
    protected static void onRewardVideoDone(String placement) {
        Log.i(TAG, "onRewardVideoDone " + placement);
    }

    @Implementation
    protected static void onRewardVideoClosed(String placement) {
        Log.i(TAG, "onRewardVideoClosed " + placement);
    }

    @Implementation
    protected static void onInterstitialAdMessage(int msgCode) {
        Log.i(TAG, "onInterstitialAdMessage " + msgCode);
    }

    @Implementation
    protected static void onIAPPaied(String productId, String orderId) {
        Log.i(TAG, "onIAPPaied " + productId + " " + orderId);
    }

    @Implementation
    protected static void onIAPShipped(String productId, String orderId) {
        Log.i(TAG, "onIAPShipped " + productId + " " + orderId);
    }

    @Implementation
    protected static void onSUBSPaied(String productId, String orderId) {
        Log.i(TAG, "onSUBSPaied " + productId + " " + orderId);
    }

    @Implementation
    protected static void onGetAllSubscribed(String subscribedIDs) {
        Log.i(TAG, "onGetAllSubscribed " + subscribedIDs);
    }

    @Implementation
    protected static float getIAPPriceBySku(String sku) {
        Float price = prices.get(sku);
        return price == null ? 0 : price;
    }

    @Implementation
    protected static void onFetchRemoteConfigDone(boolean succ) {
        Log.i(TAG, "onFetchRemoteConfigDone " + succ);
    }

    @Implementation
    protected static void onGiftCardKey(String key) {
        Log.i(TAG, "onGiftCardKey " + key);
    }

    @Implementation
    protected static void onInputMessageDone(String message) {
        Log.i(TAG, "onInputMessageDone " + message);
    }
}

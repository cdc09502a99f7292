/*
 * Events and user properties only reach logcat, whereas the real class queues and uploads them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (the service is not here): it logs each event and user
 * property that it receives.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    public static class Event {
        public static final String ADD_PAYMENT_INFO = "add_payment_info";
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String APP_OPEN = "app_open";
        public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
        public static final String LEVEL_END = "level_end";
        public static final String LEVEL_START = "level_start";
        public static final String LEVEL_UP = "level_up";
        public static final String LOGIN = "login";
        public static final String POST_SCORE = "post_score";
        public static final String PRESENT_OFFER = "present_offer";
        public static final String SELECT_CONTENT = "select_content";
        public static final String SHARE = "share";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
    }

    public static class Param {
        public static final String ACHIEVEMENT_ID = "achievement_id";
        public static final String CONTENT_TYPE = "content_type";
        public static final String CURRENCY = "currency";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String LEVEL = "level";
        public static final String LEVEL_NAME = "level_name";
        public static final String METHOD = "method";
        public static final String PRICE = "price";
        public static final String QUANTITY = "quantity";
        public static final String SCORE = "score";
        public static final String SUCCESS = "success";
        public static final String VALUE = "value";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
    }

    /**
     * Each call builds a new object here, whereas Firebase returns a single shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }
}

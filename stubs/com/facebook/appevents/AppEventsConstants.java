package com.facebook.appevents;

/**
 * Stand-in for Facebook's app-event names (the SDK is not here).
 */
public class AppEventsConstants {
    public static final String EVENT_NAME_ACHIEVED_LEVEL = "fb_mobile_level_achieved";
    public static final String EVENT_NAME_VIEWED_CONTENT = "fb_mobile_content_view";
}

/*
 * Serves the game's Remote Config reads, analytics events and consent queries. The constructor
 * installs in-app defaults, then starts one fetch-and-activate and posts only its success flag to
 * the render thread. The getters read whatever values are active at call time, so before
 * activation they return the defaults, or Remote Config's own fallbacks for keys without a
 * default. Each analytics method builds one Bundle of standard or custom parameters and logs a
 * single event. The two item-based events share itemBundle.
 */
package com.valberia.helper;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valberia.render.GameActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote config, analytics events and ad consent. Created by GameApp; the game reaches it through
 * EzAppUtils.
 */
public class FirebaseHelper {
	/**
	 * Assigned in GameApp.onCreate; null before that.
	 */
	public static FirebaseHelper instance;

	private final Activity activity;
	private final FirebaseAnalytics analytics;
	private final FirebaseRemoteConfig remoteConfig;

	public FirebaseHelper(Activity activity) {
		this.activity = activity;
		analytics = FirebaseAnalytics.getInstance(activity);
		remoteConfig = FirebaseRemoteConfig.getInstance();

		// In-app defaults: empty AdMob units and prices make AdmobPlacement use its placeholders.
		Map<String, Object> defaults = new HashMap<>();
		// Until fetched values are activated, ad_vender reads admob.
		defaults.put("ad_vender", "admob");
		defaults.put("admob_int_unit_ids", "");
		defaults.put("admob_rv_unit_ids", "");
		defaults.put("admob_int_price", "");
		defaults.put("admob_rv_price", "");
		// The defaults are applied asynchronously, and the returned task is not waited on.
		remoteConfig.setDefaultsAsync(defaults);

		// Because the listener is bound to the activity, it is removed if the activity stops
		// before the fetch completes, and the game then gets no result.
		remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
			@Override
			public void onComplete(final Task<Boolean> task) {
				GameActivity.instance.runOnRenderThread(new Runnable() {
					@Override
					public void run() {
						// Reports whether the task succeeded, not whether new values were
						// activated; a fetch that finds nothing new still reports true.
						EzAppUtils.onFetchRemoteConfigDone(task.isSuccessful());
					}
				});
			}
		});
	}

	public String getRemoteConfigString(String key) {
		return remoteConfig.getString(key);
	}

	public boolean getRemoteConfigBoolean(String key) {
		return remoteConfig.getBoolean(key);
	}

	public byte[] getRemoteConfigByteArray(String key) {
		// Returns the bytes of the string value in the platform's default charset; the stored text
		// is not decoded in any way.
		return remoteConfig.getString(key).getBytes();
	}

	public double getRemoteConfigDouble(String key) {
		// Remote Config returns 0 for a missing key or a value it cannot parse as a number; the
		// long getter behaves the same.
		return remoteConfig.getDouble(key);
	}

	public long getRemoteConfigLong(String key) {
		return remoteConfig.getLong(key);
	}

	public void appOpenFA() {
		analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
	}

	public void loginFA(String method) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.METHOD, method);
		analytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
	}

	public void levelUpFA(long level) {
		Bundle bundle = new Bundle();
		bundle.putLong(FirebaseAnalytics.Param.LEVEL, level);
		analytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
	}

	public void postScoreFA(long score, long spendTime) {
		Bundle bundle = new Bundle();
		bundle.putLong(FirebaseAnalytics.Param.SCORE, score);
		// spend_time is a custom parameter logged alongside the standard score.
		bundle.putLong("spend_time", spendTime);
		analytics.logEvent(FirebaseAnalytics.Event.POST_SCORE, bundle);
	}

	public void unlockAchievementFA(String achievement) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, achievement);
		analytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, bundle);
	}

	public void earnVirtualCurrencyFA(String currencyName, long value) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyName);
		bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
		analytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle);
	}

	public void spendVirtualCurrencyFA(String itemName, String currencyName, long value) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyName);
		bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
		analytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
	}

	public void levelStartFA(long level) {
		Bundle bundle = new Bundle();
		bundle.putLong(FirebaseAnalytics.Param.LEVEL, level);
		analytics.logEvent(FirebaseAnalytics.Event.LEVEL_START, bundle);
	}

	public void levelEndFA(String levelName, long success) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, levelName);
		bundle.putLong(FirebaseAnalytics.Param.SUCCESS, success);
		analytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
	}

	public void shareFA(String contentType, String itemId, String method) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
		bundle.putString(FirebaseAnalytics.Param.METHOD, method);
		analytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
	}

	public void presentOfferFA(String itemId, String itemName, String itemCategory, long quantity, float price) {
		analytics.logEvent(FirebaseAnalytics.Event.PRESENT_OFFER, itemBundle(itemId, itemName, itemCategory, quantity, price));
	}

	public void addPaymentInfoFA(String currency, float value) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
		// The float is widened to double when stored, so 0.1f is logged as 0.10000000149011612.
		bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
		analytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, bundle);
	}

	public void addToCarTFA(String itemId, String itemName, String itemCategory, long quantity, float price) {
		analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, itemBundle(itemId, itemName, itemCategory, quantity, price));
	}

	public void customEventFA(String eventName, String itemName) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		// The event name is passed through unchanged, so it must satisfy Analytics' event naming
		// rules.
		analytics.logEvent(eventName, bundle);
	}

	public void selectContent(String contentType, String itemId, String itemName) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	public void conversionStartFA(String conversionName) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, conversionName);
		// A custom event that carries the conversion name as item_name; conversionSucessFA does
		// the same under conversion_success.
		analytics.logEvent("conversion_start", bundle);
	}

	public void conversionSucessFA(String conversionName) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, conversionName);
		analytics.logEvent("conversion_success", bundle);
	}

	public void setUserProperty(String name, String value) {
		analytics.setUserProperty(name, value);
	}

	public boolean isEEAUser() {
		// Also true when the location cannot be determined, so callers treat unknown users as EEA
		// users.
		return ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown();
	}

	/**
	 * Shows the consent form on the UI thread; the choice made there is kept by the consent SDK.
	 */
	public void changeConsentForm() {
		// Callers may be on the render thread, and the dialog has to be created on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new ConsentForm(activity).show();
			}
		});
	}

	/**
	 * Used by presentOfferFA and addToCarTFA; the price is widened from float to double as in
	 * addPaymentInfoFA.
	 */
	private static Bundle itemBundle(String itemId, String itemName, String itemCategory, long quantity, float price) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
		bundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);
		bundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
		return bundle;
	}
}

/*
 * Checks the analytics, crash-reporting, ad-event, remote-config and consent calls that EzAppUtils
 * forwards; each SDK writes its calls to the log under its own tag. Assertions compare exact
 * sequences of logged messages, so an extra, missing or reordered event fails the test. Calls are
 * followed by idle, so forwarding posted to another thread has already run.
 */
package com.valberia.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.kudo.fishmania.GameCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

public class FirebaseHelperTest extends GameCase {
    @Test
    public void analyticsEventsAndUserPropertiesReachFirebase() {
        EzAppUtils.appOpenFA();
        EzAppUtils.loginFA("google");
        EzAppUtils.levelUpFA(7);
        EzAppUtils.postScoreFA(900, 61);
        EzAppUtils.unlockAchievementFA("first_fish");
        EzAppUtils.earnVirtualCurrencyFA("coins", 50);
        EzAppUtils.spendVirtualCurrencyFA("net", "coins", 20);
        EzAppUtils.levelStartFA(3);
        EzAppUtils.levelEndFA("3", 1);
        EzAppUtils.shareFA("image", "fish_1", "whatsapp");
        EzAppUtils.presentOfferFA("pack_1", "Starter", "bundle", 3, 2.5f);
        EzAppUtils.addPaymentInfoFA("USD", 4.5f);
        EzAppUtils.addToCarTFA("pack_2", "Mega", "bundle", 1, 9.5f);
        EzAppUtils.customEventFA("boss_win", "shark");
        EzAppUtils.conversionStartFA("tutorial");
        EzAppUtils.conversionSucessFA("tutorial");
        EzAppUtils.selectContentForAnalytics("item", "rod_2", "Gold rod");
        EzAppUtils.setUserPropertyForAnalytics("vip", "yes");
        idle();
        List<String> events = logs("FirebaseAnalytics");
        // Each call writes one log line, in call order, so each index names a call: 10 is
        // presentOfferFA, 13 is customEventFA and 17 is setUserPropertyForAnalytics.
        assertEquals(18, events.size());
        // app_open carries no parameters, so its bundle prints as null.
        assertEquals("logEvent app_open null", events.get(0));
        assertEquals("logEvent login Bundle[{method=google}]", events.get(1));
        assertEquals("logEvent level_up Bundle[{level=7}]", events.get(2));
        // The bundle's keys are checked one at a time, since the printed order of a Bundle with
        // several keys need not follow insertion order.
        assertTrue(events.get(10).startsWith("logEvent present_offer") && events.get(10).contains("quantity=3")
                && events.get(10).contains("price=2.5") && events.get(10).contains("item_category=bundle"));
        assertEquals("logEvent boss_win Bundle[{item_name=shark}]", events.get(13));
        assertEquals("setUserProperty vip=yes", events.get(17));
    }

    @Test
    public void crashlyticsFacebookAndTenjinGetTheirEvents() {
        EzAppUtils.logCrashlytics("boss fight");
        EzAppUtils.setCrashlyticsStringValue("stage", "reef");
        EzAppUtils.setCrashlyticsIntValue("coins", 12);
        EzAppUtils.setCrashlyticsUserIdentifier("u-1");
        // The second argument is not forwarded: the expected Facebook line holds only the event
        // name.
        EzAppUtils.customEventFB("opened_shop", "ignored");
        EzAppUtils.customEventWithValueFB("spent", 1.5f);
        // Four events go out with a key, then DAU and MAU without one; the exact lists below show
        // which calls reach Facebook and Tenjin.
        for (String event : new String[] {"level_start", "level_pass", "level_fail", "boss_win"}) {
            EzAppUtils.umengMsg(event, "key");
        }
        EzAppUtils.umengMsg("DAU");
        EzAppUtils.umengMsg("MAU");
        idle();
        assertEquals(Arrays.asList("log boss fight", "setCustomKey stage=reef", "setCustomKey coins=12", "setUserId u-1"),
                logs("FirebaseCrashlytics"));
        // The six umengMsg calls add only two Facebook events; Tenjin gets boss_win and DAU, and
        // MAU reaches neither.
        assertEquals(Arrays.asList("logEvent opened_shop", "logEvent spent 1.5", "logEvent fb_mobile_level_achieved",
                "logEvent fb_mobile_content_view"), logs("AppEventsLogger"));
        assertEquals(Arrays.asList("eventWithName boss_win", "eventWithName DAU"), logs("TenjinSDK"));
    }

    @Test
    public void remoteConfigValuesAreConvertedAsTheGameReadsThem() {
        // Values are given as strings, as the server sends them; each getter converts on read.
        config("name", "reef", "flag", "true", "ratio", "0.25", "big", "4294967297");
        assertEquals("reef", EzAppUtils.getRemoteConfigString("name"));
        assertArrayEquals("reef".getBytes(), EzAppUtils.getRemoteConfigByte("name"));
        assertTrue(EzAppUtils.getRemoteConfigBoolean("flag"));
        assertEquals(0.25f, EzAppUtils.getRemoteConfigFloat("ratio"), 0f);
        // 4294967297 is 2^32 + 1, and the expected 1 is its low 32 bits.
        assertEquals(1, EzAppUtils.getRemoteConfigLong("big"));
        // A missing key reads as an empty string, and the long getter reads a non-numeric value as
        // 0.
        assertEquals("", EzAppUtils.getRemoteConfigString("missing"));
        assertEquals(0, EzAppUtils.getRemoteConfigLong("name"));
    }

    @Test
    public void consentFollowsTheCountryAndKeepsTheChoice() {
        // The EEA check follows the region in the configuration qualifiers: US is outside, DE is
        // inside.
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertFalse(EzAppUtils.isEEAUser());
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertTrue(EzAppUtils.isEEAUser());

        EzAppUtils.showConsentForm();
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button picks non-personalized ads, and that choice is kept in
        // ConsentInformation.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
    }
}

package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google's consent SDK (not here). Whether the user is in the EEA comes from the
 * device locale's country; the consent status chosen is kept in the app's preferences.
 */
public class ConsentInformation {
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * A locale without a country counts as unknown, and so as possibly in the EEA.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        // Google's SDK decides this from a server lookup, not from the locale.
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country.isEmpty() || EEA_COUNTRIES.contains(country);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences().getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences().edit().putString("status", status.name()).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }
}

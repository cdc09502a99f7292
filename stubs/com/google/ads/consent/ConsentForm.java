package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for Google's consent SDK (not here): a plain dialog offering personalised and
 * non-personalised ads; the choice is kept as the consent status.
 */
public class ConsentForm {
    private final Context context;

    public ConsentForm(Context context) {
        this.context = context;
    }

    public void show() {
        // Shown at once; Google's form must load before show.
        new AlertDialog.Builder(context)
                .setTitle("Your privacy")
                .setMessage("Can we use your data to show you ads that suit you better?")
                .setCancelable(false)
                .setPositiveButton("Personalised ads", choice(ConsentStatus.PERSONALIZED))
                .setNegativeButton("Non-personalised ads", choice(ConsentStatus.NON_PERSONALIZED))
                .show();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConsentInformation.getInstance(context).setConsentStatus(status);
            }
        };
    }
}

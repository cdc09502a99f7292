/*
 * Exercises EzAppUtils's app and device queries, clipboard and toast messages, sharing, URL
 * opening and the update dialog. Most tests register activities with the shadow package manager
 * and read back the intent the app started. started() removes the intent it returns, so each
 * expected start is read once, and a null result means the call started nothing. The signature
 * test sets the package's certificates directly and computes the expected hash itself.
 */
package com.valberia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Base64;

import com.kudo.fishmania.GameCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import billing.SignatureHelper;

public class EzAppUtilsTest extends GameCase {
    private Intent started() {
        // Runs posted work first, so a start made from the UI thread is already recorded.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appAndDeviceInfo() {
        assertEquals(1, EzAppUtils.getGameVersion());
        // The game's own package reports the same version code as getGameVersion.
        assertEquals(1, EzAppUtils.getLocalPackageVerCode("com.kudo.fishmania"));
        assertEquals("1.0", EzAppUtils.getGameVersionName());
        assertEquals("google_play", EzAppUtils.getGameChannel());
        // The cache path ends with a separator, so callers can append file names.
        assertEquals(app.getCacheDir().getAbsolutePath() + "/", EzAppUtils.getCachePath());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The value comes from Settings.Secure.ANDROID_ID.
        assertEquals("a1b2c3", EzAppUtils.getIMEI());

        assertEquals(EzAppUtils.PACKAGE_NOT_EXISTED, EzAppUtils.getLocalPackageVerCode("com.other.game"));
        assertFalse(EzAppUtils.isGameInstalled("com.other.game"));
        // Market presence depends only on the com.android.vending package; the billing service is
        // not needed.
        assertFalse(EzAppUtils.isGoogleMarketExisted());
        installPlayStore(false);
        assertTrue(EzAppUtils.isGoogleMarketExisted());
    }

    @Test
    public void signatureHashIsBase64Sha1OfTheFirstCertificate() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Android's Signature string constructor reads hex, so the first certificate is the bytes
        // 10, 11, 12, and the second is left out of the hash.
        info.signatures = new Signature[] {new Signature("0a0b0c"), new Signature("0d0e0f")};
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(new byte[] {10, 11, 12});
        // Base64.DEFAULT ends its output with a newline, so the hash must keep that newline to
        // match.
        assertEquals(Base64.encodeToString(sha1, Base64.DEFAULT), SignatureHelper.getSignatureHash());
    }

    @Test
    public void clipboardAndMessagesShowToasts() {
        EzAppUtils.copyText2Clipboard("ID-77");
        idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first item of the primary clip.
        assertEquals("ID-77", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("copied to the clipboard"));
        EzAppUtils.showMsg("Level up!");
        idle();
        assertEquals("Level up!", ShadowToast.getTextOfLatestToast());
    }

    private Map<String, Intent> shareTargets(String type, String photo) {
        // All three apps answer ACTION_SEND for the given type, so an app missing from the chooser
        // was left out by the share code, not by the resolver.
        for (String pkg : new String[] {"com.whatsapp", "com.facebook.katana", "com.other.app"}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), activity(pkg));
        }
        EzAppUtils.shareOurGame(1, "Subject", "Title", "Desc", photo);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Map<String, Intent> targets = new HashMap<>();
        // The chooser's main intent and its initial intents are merged into one map keyed by
        // target package; a repeated package keeps the later intent.
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        targets.put(first.getPackage(), first);
        for (Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            targets.put(((Intent) p).getPackage(), (Intent) p);
        }
        return targets;
    }

    @Test
    public void shareOurGameOffersListedAppsWithThePhoto() {
        Map<String, Intent> targets = shareTargets("image/*", "share.png");
        // Only WhatsApp and Facebook are offered; com.other.app is dropped.
        assertEquals(2, targets.size());
        Intent whatsapp = targets.get("com.whatsapp");
        assertEquals("image/*", whatsapp.getType());
        Uri photo = whatsapp.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo is shared through the app's FileProvider after being copied into cache/share.
        assertEquals("com.kudo.fishmania.android7.fileprovider", photo.getAuthority());
        assertTrue(new File(app.getCacheDir(), "share/share.png").length() > 0);
        assertEquals("Title", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        Intent facebook = targets.get("com.facebook.katana");
        // Facebook gets plain text, the description, and no attachment.
        assertEquals("text/plain", facebook.getType());
        assertEquals("Desc", facebook.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(facebook.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareOurGameWithAMissingPhotoSharesText() {
        Intent whatsapp = shareTargets("text/plain", "no/such.png").get("com.whatsapp");
        // With the photo missing, WhatsApp falls back to a text share.
        assertEquals("text/plain", whatsapp.getType());
        assertNull(whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        EzAppUtils.share("Fish", "Come play");
        Intent inner = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // share puts a fixed phrase in front of the subject.
        assertEquals("I Love This Game: Fish", inner.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void urlsOpenOnTheWebTheMarketOrNowhere() {
        String url = "market://details?id=com.kudo.fishmania";
        EzAppUtils.invokeURLOnMarket(url);
        // When nothing resolves the market URL, the call starts no activity.
        assertNull(started());

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), activity("com.browser"));
        EzAppUtils.invokeURLOnMarket(url);
        Intent any = started();
        // With only a browser registered, the intent stays implicit and carries the URL as its
        // data.
        assertNull(any.getComponent());
        assertEquals(url, any.getDataString());

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), activity("com.android.vending"));
        EzAppUtils.rate(url);
        // Once the Play Store also resolves the URL, rate pins the intent to that package.
        assertEquals("com.android.vending", started().getComponent().getPackageName());

        EzAppUtils.invokeURLOnWeb("https://example.com/");
        assertEquals("https://example.com/", started().getDataString());

        EzAppUtils.feedbackToUs("help@example.com", "Hi", "Body");
        // Feedback goes through a chooser that wraps a mailto intent with the given subject.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Shows the update dialog, checks its title, presses the given button and returns whatever
     * that started, or null.
     */
    private Intent updateDialog(boolean isMarket, int button) {
        EzAppUtils.showUpdateDialog("https://example.com/update", isMarket);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Game Update", shadowOf(dialog).getTitle());
        dialog.getButton(button).performClick();
        return started();
    }

    @Test
    public void updateDialogOpensTheUrlOnOk() {
        // Cancel opens nothing; OK opens the URL in a browser when isMarket is false, and in the
        // Play Store when isMarket is true and the store resolves the URL.
        assertNull(updateDialog(false, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("https://example.com/update", updateDialog(false, DialogInterface.BUTTON_POSITIVE).getDataString());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/update")), activity("com.android.vending"));
        assertEquals("com.android.vending", updateDialog(true, DialogInterface.BUTTON_POSITIVE).getComponent().getPackageName());
    }
}

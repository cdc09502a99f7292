/*
 * Computes a Base64 SHA digest of the running app's signing certificate, returning an empty string
 * when the package info or digest cannot be obtained.
 */
package billing;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.valberia.render.GameActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureHelper {
    public static String getSignatureHash() {
        String signHash = "";
        try {
            Signature[] signatures = GameActivity.instance.getPackageManager().getPackageInfo(GameActivity.instance.getApplication().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            int i = 0;
            // The loop exits after its first pass, so only the first signature is hashed; an empty
            // array leaves the result empty.
            while (true) {
                if (i >= signatures.length) {
                    break;
                }
                Signature sign = signatures[i];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sign.toByteArray());
                // Base64.DEFAULT appends a trailing newline to the result.
                signHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                break;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return signHash;
    }
}

/*
 * Checks whether a calling uid belongs to the com.google.android.gms package and whether that
 * installed package passes GoogleSignatureVerifier's public-signature check. isGoogleSigned runs
 * the uid-to-package match first, then loads the package's signatures and passes them to the
 * verifier.
 */
package app.util3;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.GoogleSignatureVerifier;

import com.google.android.gms.common.wrappers.Wrappers;

@androidx.annotation.Keep
public final class GmsPackageVerifier {
    private GmsPackageVerifier() {
    }

    @androidx.annotation.Keep
    public static boolean isGoogleSigned(@RecentlyNonNull Context ctx, int callingUid) {
        // A uid that does not map to the package fails before any signature lookup.
        if (!isPackageForUid(ctx, callingUid, "com.google.android.gms")) {
            return false;
        }
        final PackageManager pm = ctx.getPackageManager();
        final PackageInfo pi;
        try {
            pi = pm.getPackageInfo("com.google.android.gms",
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.isLoggable("UidVerifier", 3);
            return false;
        }
        return GoogleSignatureVerifier.getInstance(ctx).isGooglePublicSignedPackage(pi);
    }

    @TargetApi(19)
    @androidx.annotation.Keep
    public static boolean isPackageForUid(@RecentlyNonNull Context ctx,
                                          int callingUid,
                                          @RecentlyNonNull String pkgName) {
        // Delegates the uid-to-package match to the package manager wrapper from Wrappers.
        return Wrappers.packageManager(ctx).zza(callingUid, pkgName);
    }

}

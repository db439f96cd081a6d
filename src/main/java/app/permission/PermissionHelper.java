package app.permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;

/**
 * Whether the camera and storage permissions are held, and the tips the permission dialogs show
 * before asking for them.
 */
public class PermissionHelper {

    /**
     * Only checks; it never requests the permission.
     */
    public static boolean hasCameraPermission() {
        return isGranted(Manifest.permission.CAMERA);
    }

    /** Storage counts as held when WRITE_EXTERNAL_STORAGE is, the permission the save flows ask for. */
    public static boolean hasStoragePermission() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static String getCameraPermissionTip() {
        return AppInit.getApplication().getString(R.string.permission_camera);
    }

    public static String getStoragePermissionTip() {
        return AppInit.getApplication().getString(R.string.permission_write_and_read);
    }

    /**
     * Uses the application context, so these checks need no Activity, but AppInit's application
     * must already be set.
     */
    private static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(AppInit.getApplication(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}

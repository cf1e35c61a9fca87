// Stand-in for XXPermissions: asks the Android host for permissions through the activity's result registry.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Requests permissions and reports them through a callback whose onGranted, unlike XXPermissions'
 * own (which gets the granted list and an all flag, partial grants included), takes no arguments
 * and runs only when every asked permission is held.
 */
public final class XXPermissions {

    public static final int REQUEST_CODE = 1025;

    private static boolean sScopedStorage;

    public interface OnPermissionCallback {
        void onGranted();

        void onDenied(boolean never);
    }

    /** The app keeps to scoped storage, so from Android 10 on it needs no write permission. */
    public static void setScopedStorage(boolean scopedStorage) {
        sScopedStorage = scopedStorage;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean unneeded = sScopedStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!unneeded && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public static void request(ComponentActivity activity, String[] permissions, OnPermissionCallback callback) {
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions", new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            launcher[0].unregister();
            if (isGranted(activity, permissions)) {
                callback.onGranted();
                return;
            }
            boolean never = false;
            for (String permission : permissions) {
                never |= !isGranted(activity, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            callback.onDenied(never);
        });
        launcher[0].launch(permissions);
    }

    /** Opens the app's page in the system settings; the activity gets REQUEST_CODE back. */
    public static void startPermissionActivity(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_CODE);
    }
}

package com.cynovo.engineering.camera.util;

import com.cynovo.engineering.camera.base.BaseActivity;
import com.hjq.permissions.XXPermissions;

public class MyPermissionsUtils {

    /**
     * Runs onGranted once all the permissions are granted, at once or after the user allows them.
     * Denied for good, it opens the app's page in the system settings; coming back from there
     * calls the activity's turnSystemPermissionBack.
     */
    public static void requestPermissionsTurn(BaseActivity activity, Runnable onGranted, String... permissions) {
        if (XXPermissions.isGranted(activity, permissions)) {
            onGranted.run();
            return;
        }
        XXPermissions.request(activity, permissions, new XXPermissions.OnPermissionCallback() {
            @Override
            public void onGranted() {
                onGranted.run();
            }

            @Override
            public void onDenied(boolean never) {
                if (never) {
                    XXPermissions.startPermissionActivity(activity);
                }
            }
        });
    }
}

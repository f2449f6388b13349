/*
 * Decides whether one permission is held for an activity, judging all-files access apart from
 * ordinary runtime permissions, and either reports success through the PermissionInterface with
 * the caller's request code or asks the system with that code.
 */
package com.af.aq_chooseflie.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * A permission already held is reported to requestPermissionsSuccess at once. Otherwise the
 * system is asked, and its answer reaches the activity's onRequestPermissionsResult.
 */
public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        this.mActivity = activity;
        this.mPermissionInterface = permissionInterface;
    }

    public void requestPermissions(String permission, int requestCode) {
        if (hasPermission(permission)) {
            // requestPermissionsFail is not called here; a refusal has to be handled where the
            // activity receives the system's answer.
            mPermissionInterface.requestPermissionsSuccess(requestCode);
            return;
        }
        // The request code comes back unchanged in the activity's result, so the caller can tell
        // its requests apart by it.
        ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
    }

    private boolean hasPermission(String permission) {
        // 所有文件访问权限不是运行时权限，只能由 Environment 判断
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

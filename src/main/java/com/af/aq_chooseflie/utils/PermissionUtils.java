/*
 * Builds a package: URI from the activity's own package name, so the settings screen opens on this
 * app, and chooses that screen by Android version.
 */
package com.af.aq_chooseflie.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * 打开所有文件访问权限的设置页面，低于 Android 11 时打开应用详情页
     */
    public static void getAllStorage(Activity activity) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        // Android 11 is the first version with the all-files access screen; earlier versions can
        // only reach the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri));
        } else {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        }
    }
}

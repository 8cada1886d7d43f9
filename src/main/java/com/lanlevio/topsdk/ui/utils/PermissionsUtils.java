/*
 * Answers whether one runtime permission is currently granted, through
 * ContextCompat.checkSelfPermission. The check is a static method, so it works without the eagerly
 * created singleton.
 */
package com.lanlevio.topsdk.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsUtils {

    private static PermissionsUtils instance;

    static {
        instance = new PermissionsUtils();
    }

    public static PermissionsUtils getInstance() {
        return instance;
    }


    public static boolean hasPermission( Context context,String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }
}

package com.lanlevio.topsdk.ui.view.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens system settings screens for the SDK.
 */
public class IntentHelp {
    private static IntentHelp instance = new IntentHelp();

    public static IntentHelp getInstance() {
        return instance;
    }

    /**
     * The screen where the user lets this app draw over other apps (its details on old systems).
     */
    public void startIntent(Activity mContext) {
        // The package: URI opens the screen for this app.
        Uri uri = Uri.parse("package:" + mContext.getPackageName());
        // ACTION_MANAGE_OVERLAY_PERMISSION exists from API 23 (M); older systems get the app's
        // details screen instead.
        String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        // Started from an Activity, so the intent needs no FLAG_ACTIVITY_NEW_TASK.
        mContext.startActivity(new Intent(action, uri));
    }
}

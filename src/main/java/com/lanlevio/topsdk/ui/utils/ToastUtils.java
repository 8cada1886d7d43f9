package com.lanlevio.topsdk.ui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the top SDK.
 */
public class ToastUtils {

    /**
     * Must run on a thread with a Looper, since Toast.makeText needs one.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Creates a "Loading..." ProgressDialog that the user cannot cancel, and shows or hides it. show
 * and dismiss accept null and do nothing when the dialog is already in the wanted state, so
 * repeated calls are harmless.
 */
package com.lanlevio.platfrom.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The waiting dialog shown while the platform creates an order.
 */
public class ProgressManager {

    public static ProgressDialog creat(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        // Back and outside taps do nothing, so only dismiss closes it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void show(ProgressDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Sends error and debug messages to android Log under the one fixed tag "FloatWindow".
 */
package com.lanlevio.topsdk.ui.floatwindow;

import android.util.Log;

class LogUtil {
    private static final String TAG = "FloatWindow";

    static void e(String message) {
        Log.e(TAG, message);
    }

    static void d(String message) {
        Log.d(TAG, message);
    }
}

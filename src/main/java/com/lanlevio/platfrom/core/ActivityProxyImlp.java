/*
 * Gives every Activity lifecycle and input hook an empty default, so a subclass overrides only the
 * hooks it needs.
 */
package com.lanlevio.platfrom.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

/**
 * Lifecycle callbacks registered with YZXSDK.registerActivity; each does nothing until a subclass
 * overrides the ones it needs.
 */
public class ActivityProxyImlp {

    /**
     * Unlike Activity's method of this name, it takes no Context.
     */
    public void attachBaseContext() {
    }

    public void onCreate() {
    }

    public void onInstall() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * As in Android, grantResults[i] is the result for permissions[i].
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onBackPressed() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * It returns void, so an override can observe the event but cannot mark it consumed.
     */
    public void dispatchTouchEvent(MotionEvent event) {
    }
}

/*
 * Success and failure callbacks; FloatWindowHelper sets its permission flag in both.
 */
package com.lanlevio.topsdk.ui.floatwindow;

public interface PermissionListener {
    void onSuccess();
    void onFail();
}

/*
 * Three no-argument callbacks named for show, hide and back-to-desktop events.
 */
package com.lanlevio.topsdk.ui.floatwindow;

interface LifecycleListener {
    void onShow();

    void onHide();

    void onBackToDesktop();
}

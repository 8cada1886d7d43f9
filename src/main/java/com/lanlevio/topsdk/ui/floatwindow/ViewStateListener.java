package com.lanlevio.topsdk.ui.floatwindow;

/**
 * Callbacks for float window position, visibility and snap animation changes.
 */
public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    /**
     * Called after the window has been hidden because the app went to the background.
     */
    void onBackToDesktop();
}

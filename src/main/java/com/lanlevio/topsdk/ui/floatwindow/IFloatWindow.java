package com.lanlevio.topsdk.ui.floatwindow;

import android.view.View;

/**
 * Handle to the built float window returned by FloatWindow.get().
 */
public interface IFloatWindow {
    void show();

    void hide();

    boolean isShowing();

    View getView();

    /**
     * Moves the window vertically; x is unchanged.
     */
    void updateY(int y);
}

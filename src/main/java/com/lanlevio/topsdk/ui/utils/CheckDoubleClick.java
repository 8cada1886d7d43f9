package com.lanlevio.topsdk.ui.utils;

/**
 * Tells a repeated tap from a new one, so a screen is not opened twice.
 */
public class CheckDoubleClick {

    /**
     * Static, so one time is shared by every screen that checks it.
     */
    private static long lastClickTime;

    /**
     * True when the last screen was opened less than half a second ago.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Only accepted taps move lastClickTime: taps at 1000, 1400 and 1800 ms are accepted,
        // rejected and accepted.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

package com.lanlevio.platfrom.utils;

/**
 * Tells a repeated tap from a new one for the game's calls; the top SDK keeps its own time, so a
 * game call does not swallow the SDK screen it opens.
 */
public class CheckDoubleClick {

    private static long lastClickTime;

    /**
     * True when the last call that went through was less than half a second ago.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // The time is shared by all callers. A rejected tap leaves it unchanged, so taps 400 ms
        // apart alternate: pass, fail, pass.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

package com.lanlevio.platfrom.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started and stopped activities, so the app can tell whether none of them is visible.
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Two counters are compared rather than one flag. When moving from A to B, B starts (started
     * 2) before A stops (stopped 1), so the app never reads as background in between.
     */
    private static int started;
    private static int stopped;

    /**
     * True when every started activity has stopped again, e.g. after the home key.
     */
    public static boolean isApplicationInBackground() {
        // Before any activity has started, 0 <= 0 reads as background.
        return started <= stopped;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++started;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

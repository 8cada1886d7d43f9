/*
 * Turns the app's activity callbacks into show, hide and back-to-desktop events for the float
 * window. On each resume, isAllowed checks the activity's class against the list. With
 * showOnListed the list names the activities that show the window, otherwise the ones that hide
 * it, and an empty list allows all. Started activities are kept in a set, and a stop that empties
 * it signals the app has left the foreground. Callbacks are registered only when the given context
 * is the Application itself, and unregister stops them.
 */
package com.lanlevio.topsdk.ui.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches the app's activities: reports resumes against the filter and the app going to the background.
 */
class FloatLifecycle implements Application.ActivityLifecycleCallbacks {
    private final Application mApp;
    private final boolean mShowOnListed;
    private final Class<?>[] mActivities;
    private final boolean mDesktopShow;
    private final ResumedListener mResumedListener;
    private final LifecycleListener mListener;
    private final Set<Activity> mStarted = new HashSet<Activity>();

    FloatLifecycle(Context appContext, boolean showOnListed, Class<?>[] activities, boolean desktopShow,
                   ResumedListener resumedListener, LifecycleListener listener) {
        mShowOnListed = showOnListed;
        mActivities = activities;
        mDesktopShow = desktopShow;
        mResumedListener = resumedListener;
        mListener = listener;
        // Only an Application instance can register, so any other context leaves mApp null and no
        // callbacks arrive.
        mApp = appContext instanceof Application ? (Application) appContext : null;
        if (mApp != null) {
            mApp.registerActivityLifecycleCallbacks(this);
        }
    }

    void unregister() {
        if (mApp != null) {
            mApp.unregisterActivityLifecycleCallbacks(this);
        }
        // Drops the set's references to started activities.
        mStarted.clear();
    }

    private boolean isAllowed(Activity activity) {
        // Example: with activities {A}, showOnListed true allows A and not B; with false, A is
        // refused and B allowed.
        if (mActivities.length == 0) {
            return true;
        }
        for (Class<?> c : mActivities) {
            if (c == activity.getClass()) {
                return mShowOnListed;
            }
        }
        return !mShowOnListed;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isAllowed(activity)) {
            // The resumed listener fires before onShow on every allowed resume, not only the
            // first.
            mResumedListener.onResumed();
            mListener.onShow();
        } else {
            mListener.onHide();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Activities started before registration are never in the set; only an empty set means background.
        mStarted.remove(activity);
        // Skipped during a configuration change, when the same activity restarts at once, and
        // never sent when desktopShow is set.
        if (mStarted.isEmpty() && !mDesktopShow && !activity.isChangingConfigurations()) {
            mListener.onBackToDesktop();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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

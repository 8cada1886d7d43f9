package com.lanlevio.topsdk.ui.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Entry point of the float window: builds the single window of the process and gives access to it.
 */
public class FloatWindow {
    /**
     * The one window of the process: set by B.build() and cleared by destroy(); a second build()
     * is ignored while it is set.
     */
    private static FloatWindowImpl sWindow;

    private FloatWindow() {
    }

    public static B with(Context context) {
        return new B(context);
    }

    /** Returns the built window, or null before build() and after destroy(). */
    public static IFloatWindow get() {
        return sWindow;
    }

    /** Removes the window's view and forgets the window. */
    public static void destroy() {
        // Cleared before dismiss(), so a listener called from dismiss() already sees get() return
        // null, and a build() made there is accepted.
        FloatWindowImpl window = sWindow;
        sWindow = null;
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * Builder collecting the float window settings; only the application context is kept.
     */
    public static class B {
        final Context appContext;
        final int touchSlop;
        View view;
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        int x;
        int y;
        int moveType = MoveType.slide;
        int slideLeftMargin;
        int slideRightMargin;
        /**
         * Length of the snap animation in milliseconds.
         */
        long duration = 300;
        TimeInterpolator interpolator;
        boolean filterShow;
        Class<?>[] activities = new Class<?>[0];
        ViewStateListener viewStateListener;
        PermissionListener permissionListener;
        boolean desktopShow;

        B(Context context) {
            // Only the application context is kept, so the window does not hold on to the Activity
            // that built it.
            appContext = context.getApplicationContext();
            // Read from the passed context: how far a finger must travel before FloatWindowImpl
            // treats the touch as a drag and not a tap.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        /**
         * The margins are used only by slide mode: the gap kept from the left or right screen edge
         * after snapping.
         */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /**
         * show=true: shown only on the given activities; show=false: hidden on them.
         * No activities: shown on every activity.
         */
        public B setFilter(boolean show, Class<?>... activities) {
            this.filterShow = show;
            // A null array becomes empty, so the filter then applies to no activity.
            this.activities = activities == null ? new Class<?>[0] : activities;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.viewStateListener = listener;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            this.permissionListener = listener;
            return this;
        }

        /** Whether the window stays visible while the app is in the background. */
        public B setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        /** Creates the window, not yet shown; ignored while a window already exists. */
        public void build() {
            // The settings of this builder are dropped; destroy() must come first for new settings
            // to take effect.
            if (sWindow != null) {
                LogUtil.e("FloatWindow already built, build() ignored");
                return;
            }
            if (view == null) {
                throw new IllegalArgumentException("FloatWindow needs a view");
            }
            sWindow = new FloatWindowImpl(this);
        }
    }
}

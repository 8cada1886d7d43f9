/*
 * Puts one view on screen as an overlay window through WindowManager, using a single LayoutParams
 * filled from the builder. The view is added only when show() finds the overlay permission
 * granted, or when a later resume retries after a refusal; after that, hiding and showing only
 * switch its visibility, and the window stays until dismiss() removes it. FloatLifecycle drives
 * onShow, onHide, onBackToDesktop and onResumed, and mAutoHidden tells a lifecycle hide from a
 * hide() call so the lifecycle never undoes the caller's choice. Touch drags rewrite x and y, and
 * settle() then animates to an edge or back to the start point.
 */
package com.lanlevio.topsdk.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Float window over WindowManager: added on the first show, dragged by touch, snapped to an edge in slide mode.
 */
class FloatWindowImpl implements IFloatWindow, LifecycleListener, ResumedListener, View.OnTouchListener {
    /**
     * Builder kept for settings read after construction: permission listener, touch slop, move
     * type, margins, animation style and the start point used by back mode.
     */
    private final FloatWindow.B mB;
    private final View mView;
    private final ViewStateListener mListener;
    private final WindowManager mWindowManager;
    /**
     * The one LayoutParams passed to addView and to every updateViewLayout; writing x and y here
     * is what moves the window.
     */
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final FloatLifecycle mLifecycle;
    /**
     * True from a successful addView until dismiss; updateViewLayout and removeView are only
     * called while it is set, since both need an added view.
     */
    private boolean mAdded;
    /**
     * Visibility as last reported to the listener; setShown compares against it so onShow and
     * onHide fire only on a change.
     */
    private boolean mShowing;
    /** Hidden by the lifecycle (filter or background), to be shown again on an allowed resume. */
    private boolean mAutoHidden;
    /** show() was refused for missing permission; retried quietly on the next allowed resume. */
    private boolean mPermissionPending;
    /** The missing permission is reported once per window, so its prompt does not stack. */
    private boolean mPermissionReported;
    /**
     * Running snap animation, or null; cancelled by a new touch down and by dismiss.
     */
    private ValueAnimator mAnimator;
    /**
     * Raw screen coordinates of the touch down, so the reference does not shift as the window
     * moves under the finger.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Window position at touch down; the drag position is this plus the finger's offset.
     */
    private int mStartX;
    private int mStartY;
    /**
     * Set once the finger passes the touch slop; decides whether touch events are consumed.
     */
    private boolean mDragging;

    @SuppressWarnings("deprecation")
    FloatWindowImpl(FloatWindow.B b) {
        mB = b;
        mView = b.view;
        mListener = b.viewStateListener;
        mWindowManager = (WindowManager) b.appContext.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY from Android O on, the deprecated TYPE_PHONE before it, hence
        // the suppression above.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input stays with the app's window underneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y offsets from the screen's left and top, as the edge math
        // in settle() assumes.
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.width = b.width;
        mParams.height = b.height;
        mParams.x = b.x;
        mParams.y = b.y;
        // Inactive and fixed windows get no touch listener and can never be dragged.
        if (b.moveType != MoveType.inactive && b.moveType != MoveType.fixed) {
            mView.setOnTouchListener(this);
        }
        // This object is passed for both listener roles it implements.
        mLifecycle = new FloatLifecycle(b.appContext, b.filterShow, b.activities, b.desktopShow, this, this);
    }

    @Override
    public void show() {
        // A caller's show() takes over from any lifecycle hide.
        mAutoHidden = false;
        // The first show adds the view; if permission is missing it stops here and
        // mPermissionPending lets onResumed retry.
        if (!mAdded && !addView(true)) {
            return;
        }
        setShown(true);
    }

    @Override
    public void hide() {
        // Clearing both flags keeps neither a lifecycle onShow nor a permission retry from
        // bringing the window back.
        mAutoHidden = false;
        mPermissionPending = false;
        setShown(false);
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void updateY(int y) {
        // Stored even before the view is added, so the first addView uses it.
        mParams.y = y;
        if (mAdded) {
            mWindowManager.updateViewLayout(mView, mParams);
        }
    }

    /**
     * reportFail is false for the quiet retry from onResumed, so the failure listener is not
     * called again.
     */
    private boolean addView(boolean reportFail) {
        PermissionListener permission = mB.permissionListener;
        // canDrawOverlays exists from API 23; before it the view is added without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mB.appContext)) {
            mPermissionPending = true;
            // mPermissionReported limits onFail to once per window instance.
            if (reportFail && !mPermissionReported && permission != null) {
                mPermissionReported = true;
                permission.onFail();
            }
            return false;
        }
        mPermissionPending = false;
        if (permission != null) {
            permission.onSuccess();
        }
        mWindowManager.addView(mView, mParams);
        mAdded = true;
        return true;
    }

    private void setShown(boolean shown) {
        // Does nothing before the view is added, so visibility is never set on a view outside the
        // window.
        if (shown == mShowing || !mAdded) {
            return;
        }
        mShowing = shown;
        mView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        if (mListener != null) {
            if (shown) {
                mListener.onShow();
            } else {
                mListener.onHide();
            }
        }
    }

    /** Called by FloatWindow.destroy(). */
    void dismiss() {
        // Listeners go first because cancel() runs onAnimationEnd, which would otherwise report
        // onMoveAnimEnd during dismissal.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mLifecycle.unregister();
        mView.setOnTouchListener(null);
        if (mAdded) {
            mWindowManager.removeView(mView);
            mAdded = false;
        }
        mShowing = false;
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    @Override
    public void onResumed() {
        // Only retries a show() refused for permission, e.g. after the user grants overlay access
        // and comes back to the app.
        if (mPermissionPending && !mAdded && addView(false)) {
            setShown(true);
        }
    }

    @Override
    public void onShow() {
        // Restores only a window the lifecycle hid; one hidden by hide() has mAutoHidden cleared
        // and stays hidden.
        if (mAutoHidden) {
            mAutoHidden = false;
            setShown(true);
        }
    }

    @Override
    public void onHide() {
        // Marked auto-hidden only when it was showing, so a window the caller hid is not shown
        // again later.
        if (mShowing) {
            setShown(false);
            mAutoHidden = true;
        }
    }

    @Override
    public void onBackToDesktop() {
        onHide();
        if (mListener != null) {
            mListener.onBackToDesktop();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            // Stops a running snap so the drag starts from the current position; returning false
            // leaves DOWN to the view for press and click.
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = mParams.x;
                mStartY = mParams.y;
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mDragging) {
                    // Below the slop it is still a tap; e.g. slop 16 and an offset of (10, 10)
                    // gives about 14.1, so the view keeps the event.
                    if (Math.hypot(dx, dy) < mB.touchSlop) {
                        return false;
                    }
                    // A drag, not a tap: cancel the view's own press so no click follows.
                    mDragging = true;
                    // A copy with ACTION_CANCEL is fed straight to the view, then recycled since
                    // it was obtained.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // E.g. start (100, 200) and finger offset (30, -40) move the window to (130, 160).
                moveTo(mStartX + (int) dx, mStartY + (int) dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a drag, UP goes to the view so its click still happens.
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                settle();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed only during a drag.
                return mDragging;
        }
    }

    /**
     * Shared by drags and animation frames, so the listener sees every position.
     */
    private void moveTo(int x, int y) {
        mParams.x = x;
        mParams.y = y;
        if (mAdded) {
            mWindowManager.updateViewLayout(mView, mParams);
        }
        if (mListener != null) {
            mListener.onPositionUpdate(x, y);
        }
    }

    /** After a drag: slide snaps to the nearer side edge, back returns to the start point. */
    private void settle() {
        int toX;
        int toY = mParams.y;
        if (mB.moveType == MoveType.slide) {
            int screenWidth = mB.appContext.getResources().getDisplayMetrics().widthPixels;
            // With WRAP_CONTENT the params width is negative, so the measured width wins.
            int viewWidth = Math.max(mView.getWidth(), mParams.width);
            // Compares the view's centre with the screen's; e.g. screen 1080, view 120 and x 400
            // give 460 < 540, the left margin, while x 500 gives 560, so 960 minus the right
            // margin.
            toX = mParams.x + viewWidth / 2 < screenWidth / 2
                    ? mB.slideLeftMargin : screenWidth - viewWidth - mB.slideRightMargin;
        } else if (mB.moveType == MoveType.back) {
            toX = mB.x;
            toY = mB.y;
        } else {
            // Other movable types stay where they were released, with no animation.
            return;
        }
        // Animates from the current spot; in slide mode y starts and ends the same, so only x
        // changes.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("x", mParams.x, toX),
                PropertyValuesHolder.ofInt("y", mParams.y, toY));
        animator.setDuration(mB.duration);
        if (mB.interpolator != null) {
            animator.setInterpolator(mB.interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue("x"), (Integer) animation.getAnimatedValue("y"));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when a touch down cancels the animation, so onMoveAnimEnd is reported
                // then too.
                mAnimator = null;
                if (mListener != null) {
                    mListener.onMoveAnimEnd();
                }
            }
        });
        if (mListener != null) {
            mListener.onMoveAnimStart();
        }
        // Kept so a touch down or dismiss can cancel it.
        mAnimator = animator;
        animator.start();
    }
}

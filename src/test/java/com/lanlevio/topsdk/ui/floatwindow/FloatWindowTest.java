/*
 * Follows the top SDK float window over the native demo from its first login. The overlay prompt
 * sends the user to system settings. Once the permission is granted, the icon shows on resume and
 * hides on pause. It follows a drag, snaps to the right edge, and tucks away when left alone; a
 * second tap then opens the user centre. The helpers synthesize touches, read the icon's window
 * position and compare its drawable by resource id. The same FloatWindow icon is reused when the
 * demo activity is created again.
 */
package com.lanlevio.topsdk.ui.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanlevio.topsdk.ui.activity.TopUserCenterActivity;
import com.synofen.game.MainActivity;
import com.synofen.game.SdkTestSupport;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The float window login shows over the native demo.
 */
public class FloatWindowTest extends SdkTestSupport {

    /**
     * Builds one MotionEvent at (x, y) with no meta state, sends it straight to the view, recycles
     * it, then calls idle(0) before returning.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle(0);
    }

    /**
     * The icon lives in its own window, so its layout params are WindowManager ones that hold the
     * window's x and y.
     */
    private static WindowManager.LayoutParams at(View v) {
        return (WindowManager.LayoutParams) v.getLayoutParams();
    }

    /**
     * Compares drawables by the resource id they were made from, which tells the normal icon from
     * the tucked one.
     */
    private static int image(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void afterLoginItAsksForPermissionShowsFollowsTheDragAndOpensTheUserCentre() throws Exception {
        ActivityController<MainActivity> demo = start(MainActivity.class);
        MainActivity main = demo.get();
        visitorLogin(main);
        waitFor("the permission prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未授予悬浮窗权限,请去打开悬浮窗权限", shadowOf(prompt).getMessage());
        // The negative button is the one that opens the settings screen.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // On this API level the action is the overlay permission screen, with the app's package as
        // data.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // Back from the settings with the permission granted.
        ShadowSettings.setCanDrawOverlays(true);
        demo.pause().resume();
        waitFor("the float window", () -> FloatWindow.get().isShowing());
        final ImageView icon = (ImageView) FloatWindow.get().getView();
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 200, 150);
        // Down at (10, 10), then move to (200, 150): x follows the finger's 190 pixel shift, and y
        // is 30 plus its 140 pixel shift.
        assertEquals(190, at(icon).x);
        assertEquals(30 + 140, at(icon).y);
        touch(icon, MotionEvent.ACTION_UP, 200, 150);
        idle(1000);
        // A second after release the icon has snapped to the right edge: screen width minus icon
        // width.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels - icon.getWidth(), at(icon).x);

        demo.pause();
        assertFalse(FloatWindow.get().isShowing());
        demo.resume();
        waitFor("the float window", () -> FloatWindow.get().isShowing());

        // Left alone it tucks into the side; a tap brings it back, the next opens the user centre.
        final int normal = image(icon);
        // Left untouched, the icon's drawable changes to the tucked one.
        waitFor("the tucked icon", () -> image(icon) != normal);
        touch(icon, MotionEvent.ACTION_DOWN, 300, 175);
        touch(icon, MotionEvent.ACTION_UP, 300, 175);
        // The first tap only restores the normal icon and starts nothing.
        assertEquals(normal, image(icon));
        assertNull(shadowOf(main).getNextStartedActivity());
        touch(icon, MotionEvent.ACTION_DOWN, 300, 175);
        touch(icon, MotionEvent.ACTION_UP, 300, 175);
        // The second tap starts the user centre and hides the float window.
        assertEquals(TopUserCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(FloatWindow.get().isShowing());

        // The demo started again takes the icon over: the centre opens over the new activity.
        demo.pause().stop().destroy();
        // icon still refers to the same view, which is shown again and tucked.
        MainActivity again = start(MainActivity.class).get();
        waitFor("the tucked icon", () -> FloatWindow.get().isShowing() && image(icon) != normal);
        touch(icon, MotionEvent.ACTION_DOWN, 300, 175);
        touch(icon, MotionEvent.ACTION_UP, 300, 175);
        touch(icon, MotionEvent.ACTION_DOWN, 300, 175);
        touch(icon, MotionEvent.ACTION_UP, 300, 175);
        // The user centre is started from the new activity, not from the destroyed one.
        assertEquals(TopUserCenterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

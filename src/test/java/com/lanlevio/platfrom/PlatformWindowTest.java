/*
 * Works the platform's own float button, its menu and four alert dialogs against a plain Activity.
 * Windows are checked through WindowManagerGlobal, and dialogs through the latest AlertDialog. The
 * float button needs the overlay permission: without it a toast is shown and no window is added.
 * Each dialog's listener appends a label to got, so one list records which callback each button
 * reached. Positive buttons are pressed in the first pass and negative ones in the second.
 */
package com.lanlevio.platfrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.lanlevio.platfrom.core.YZXExitDialogUtils;
import com.lanlevio.platfrom.view.ui.CustomTestView;
import com.lanlevio.platfrom.window.FloatWindowManeger;
import com.lanlevio.platfrom.window.dialog.LoginDialogUtils;
import com.lanlevio.platfrom.window.dialog.MfExitDialogUtils;
import com.lanlevio.platfrom.window.dialog.PayDialogUtils;
import com.synofen.game.SdkTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The platform float button and its menu, and the platform's dialogs with their buttons.
 */
public class PlatformWindowTest extends SdkTestSupport {
    private final List<String> got = new ArrayList<>();

    /**
     * The first CustomTestView among the views attached to windows, or null when none is attached.
     * This tells whether the float button is on screen.
     */
    private static CustomTestView floatButton() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof CustomTestView) {
                return (CustomTestView) v;
            }
        }
        return null;
    }

    @Test
    public void floatButtonOpensItsMenuAndAChoiceHidesBoth() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindowManeger window = FloatWindowManeger.getInstance();
        // Without the overlay permission this call only shows the toast checked below.
        window.showFloatWindow(game);
        assertEquals("没有悬浮窗权限，请去开启APP悬浮窗权限", toast());
        assertNull(floatButton());

        ShadowSettings.setCanDrawOverlays(true);
        window.showFloatWindow(game);
        window.showFloatWindow(game);
        window.showFloatWindow(game);
        CustomTestView button = floatButton();
        assertEquals("叶子戏", button.getText().toString());
        // After two clicks on the button, the menu dialog tagged float is showing, and its first
        // row is the switch-account entry.
        button.performClick();
        button.performClick();
        TextView switchRow = (TextView) ((ViewGroup) dialog(game, "float").getView()).getChildAt(0);
        assertEquals("切换账号", switchRow.getText().toString());
        // Choosing a row closes the menu and removes the float button too.
        switchRow.performClick();
        idle(100);
        assertFalse(showing(game, "float"));
        assertNull(floatButton());

        window.showFloatWindow(game);
        assertNotNull(floatButton());
        // Hiding removes the button that showFloatWindow has just added.
        window.hideFloadWindow(game);
        idle(0);
        assertNull(floatButton());
    }

    /**
     * Checks the newest alert's title, presses the given button, and requires the alert to have
     * closed afterwards.
     */
    private void press(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogsReportTheButtonPressed() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // One login dialog and one pay dialog object are reused across both passes, while each
        // exit dialog is created anew.
        LoginDialogUtils login = new LoginDialogUtils();
        login.setOnSimulateLoginListener(new LoginDialogUtils.OnSimulateLoginListener() {
            public void onLoginSuccess() { got.add("login ok"); }
            public void onLoginFail() { got.add("login failed"); }
        });
        PayDialogUtils pay = new PayDialogUtils();
        pay.setOnPayListener(new PayDialogUtils.OnPayListener() {
            public void onPaySucess() { got.add("paid"); }
            public void onPayFaile() { got.add("pay failed"); }
        });
        MfExitDialogUtils.OnExitGameListener mfExit = new MfExitDialogUtils.OnExitGameListener() {
            public void exitCancel() { got.add("mf stay"); }
            public void exitSuccess() { got.add("mf leave"); }
        };
        YZXExitDialogUtils.OnExitGameListener yzxExit = new YZXExitDialogUtils.OnExitGameListener() {
            public void exitCancel() { got.add("yzx stay"); }
            public void exitSuccess() { got.add("yzx leave"); }
        };
        // The positive pass runs first, then the negative pass. The expected list shows that
        // positive buttons reach success or leave and negative ones fail or stay, in the order the
        // dialogs are shown.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            login.showLoginDialof(game);
            press("模拟登录", button);
            pay.showDialog(game);
            press("模拟支付", button);
            new MfExitDialogUtils().showDialog(game, mfExit);
            press("温馨提示", button);
            new YZXExitDialogUtils().showDialog(game, yzxExit);
            press("温馨提示", button);
        }
        assertEquals(Arrays.asList("login ok", "paid", "mf leave", "yzx leave",
                "login failed", "pay failed", "mf stay", "yzx stay"), got);
    }
}

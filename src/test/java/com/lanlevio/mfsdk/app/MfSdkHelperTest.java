/*
 * Plays a game's own plain Activity calling MfSdkHelper from init to exit, with one Recorder as
 * every listener. Each callback appends a label to got in arrival order. The steps run in sequence
 * on shared SDK state: init must finish before the login listeners are set and login starts. The
 * float window then follows onPause and onResume, and role report, pay, switch and exit all come
 * after that login.
 */
package com.lanlevio.mfsdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;

import com.lanlevio.mfsdk.app.entity.MfGamePayInfo;
import com.lanlevio.mfsdk.app.entity.MfGameRoleInfo;
import com.lanlevio.mfsdk.app.helper.MfSdkHelper;
import com.lanlevio.mfsdk.app.service.ExitListener;
import com.lanlevio.mfsdk.app.service.InitListener;
import com.lanlevio.mfsdk.app.service.LoginListener;
import com.lanlevio.mfsdk.app.service.LogoutListener;
import com.lanlevio.mfsdk.app.service.PayListener;
import com.lanlevio.mfsdk.app.service.RoleInfoListener;
import com.lanlevio.topsdk.ui.floatwindow.FloatWindow;
import com.synofen.game.SdkTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * A game's own Activity drives MfSdkHelper, and each SDK result reaches its listener.
 */
public class MfSdkHelperTest extends SdkTestSupport {
    /**
     * Labels in the order the callbacks came. Index 0 is initSuccess, so the login result is read
     * at index 1.
     */
    private final List<String> got = new ArrayList<>();

    private class Recorder implements InitListener, LoginListener, LogoutListener, RoleInfoListener,
            PayListener, ExitListener {
        public void initSuccess() { got.add("initSuccess"); }
        public void initFail() { got.add("initFail"); }
        /**
         * Keeps the whole result so the test can check its JSON for the code and the openid.
         */
        public void loginSuccess(String result) { got.add("loginSuccess " + result); }
        public void loginFail(String msg) { got.add("loginFail"); }
        public void logoutSucess() { got.add("logout"); }
        public void roleSuccess() { got.add("roleSuccess"); }
        public void roleFail() { got.add("roleFail"); }
        public void paySuccess(String msg) { got.add("paySuccess"); }
        public void payFail(String msg) { got.add("payFail"); }
        public void payCancel() { got.add("payCancel"); }
        public void onSDKExit() { got.add("exit"); }
    }

    @Test
    public void gameCallsReachTheirListeners() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MfSdkHelper sdk = MfSdkHelper.getInstance();
        Recorder r = new Recorder();
        sdk.init(game, r);
        waitFor("init", () -> got.contains("initSuccess"));
        sdk.loginListener(game, r);
        sdk.logoutListener(game, r);
        sdk.login(game);
        String openid = visitorLogin(game).getOpenid();
        // Two entries means init and exactly one login answer.
        waitFor("login", () -> got.size() == 2);
        assertTrue(got.get(1), got.get(1).startsWith("loginSuccess {\"code\":200")
                && got.get(1).contains("\"openid\":\"" + openid + "\""));

        // Pausing the game hides the float window, and resuming shows it again.
        sdk.onPause(game);
        idle(100);
        assertFalse(FloatWindow.get().isShowing());
        sdk.onResume(game);
        idle(100);
        assertTrue(FloatWindow.get().isShowing());

        MfGameRoleInfo role = new MfGameRoleInfo();
        role.setServerID("1");
        role.setServerName("一区");
        role.setRoleID("r1");
        role.setRoleName("剑客");
        role.setRoleLevel("3");
        role.setDataType("1");
        sdk.reportRoleInfo(game, role, r);
        waitFor("role", () -> got.contains("roleSuccess"));

        MfGamePayInfo pay = new MfGamePayInfo();
        pay.setWarename("钻石");
        pay.setAmount("6.00");
        pay.setCount("1");
        pay.setServerid("1");
        pay.setServername("一区");
        pay.setRoleid("r1");
        pay.setRolename("剑客");
        pay.setRolelevel("3");
        // An amount of "6.00" is not a whole number, so pay throws NumberFormatException before
        // any pay sheet is shown.
        try {
            sdk.pay(game, pay, r);
            fail("a non-whole amount was taken");
        } catch (NumberFormatException expected) {
        }
        // The amount is in hundredths: 600 shows on the sheet as ￥6.0 (600 / 100).
        pay.setAmount("600");
        pause();
        sdk.pay(game, pay, r);
        DialogFragment sheet = dialog(game, "mfpay");
        assertEquals("￥6.0", text(sheet, "yzx_top_pay_money"));
        // The order made by choosing Alipay on the sheet is marked paid by the test server, and
        // that leads to paySuccess.
        server.markPaid(payWith(sheet, "yzx_top_pay_alipay"));
        waitFor("pay", () -> got.contains("paySuccess"));

        // A switch reaches the game through LogoutListener and is recorded as logout.
        sdk.switchAccount(game);
        waitFor("switch, told as a logout", () -> got.contains("logout"));
        sdk.exitGame(game, r);
        idle(100);
        // Exit only asks for confirmation here: the alert's message is checked and no button is
        // pressed.
        assertEquals("请您确认是否退出游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}

/*
 * Runs the demo's login paths through to the game's login callback. The paths are privacy consent,
 * visitor, registration, account login with history, phone code with password reset, saved
 * sessions, the registration limit and the real-name check. start keeps every controller so that
 * finishAll can destroy them all after the test. Results arrive as strings in main.results.
 * loggedIn waits for login4, requires it to be the only login result, clears the list and returns
 * the SDK's current token, so each later wait sees only new results. Screens are reached through
 * dialog tags and clicks on resource names.
 */
package com.lanlevio.topsdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.itf.YZXSDKListener;
import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;
import com.lanlevio.topsdk.ui.activity.TopUserCenterActivity;
import com.lanlevio.topsdk.ui.okhttp.utils.HttpProgressDialog;
import com.synofen.game.SdkTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Login jobs from the native demo to the game's onLoginResult(4, token), against the stand-in.
 */
public class LoginJobsTest extends SdkTestSupport {

    /**
     * Every demo started in a test, including the later ones in the saved-session test, so none
     * outlives its test.
     */
    private final List<ActivityController<RecordingMain>> started = new ArrayList<>();

    private RecordingMain start() {
        started.add(start(RecordingMain.class));
        return started.get(started.size() - 1).get();
    }

    /** Ends the started demos, as leaving the app does, so their dialogs clear their flags. */
    @After
    public void finishAll() {
        for (ActivityController<RecordingMain> c : started) {
            c.pause().stop().destroy();
        }
        // Clearing the list lets finishAll be called mid-test and again by the after hook without
        // destroying a controller twice.
        started.clear();
        idle(0);
    }

    /** The login results the demo got since the last clear. */
    private static List<String> logins(RecordingMain main) {
        List<String> logins = new ArrayList<>();
        for (String r : main.results) {
            // Only entries starting with login count, so other callbacks recorded in the same list
            // are ignored.
            if (r.startsWith("login")) {
                logins.add(r);
            }
        }
        return logins;
    }

    /** Waits for onLoginResult(4) and returns the token the demo got with it. */
    private static NTToken loggedIn(final RecordingMain main) {
        waitFor("onLoginResult(4)", () -> main.results.contains("login4"));
        // Exactly one login result is allowed, so a duplicate login4 or an extra failure code
        // fails here.
        assertEquals(Arrays.asList("login4"), logins(main));
        // Cleared so that a later loggedIn on the same demo cannot match this login's entry.
        main.results.clear();
        return YZXSDK.getInstance().getNTToken();
    }

    /** The bind-phone notice, when it is on screen. */
    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup stays recorded after it is dismissed, so isShowing decides the result.
        // null means no notice is on screen.
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    /** From a logged-in demo: switch account, then 登录 and 账号/手机登录. */
    private static DialogFragment toLogin(RecordingMain main) {
        click(main, "switchs");
        click(main, "login");
        click(dialog(main, "mflogintype"), "yzx_top_slogin_pa");
        return dialog(main, "mflogin");
    }

    /**
     * Fills the register form from the login dialog with password abc123 and the given
     * confirmation, then submits.
     */
    private static void register(RecordingMain main, DialogFragment login, String account, String confirm) {
        click(login, "yzx_top_register");
        DialogFragment reg = dialog(main, "mfregister");
        type(reg, "yzx_top_ed_register_account", account);
        type(reg, "yzx_top_ed_register_pwd", "abc123");
        type(reg, "yzx_top_ed_register_configpwd", confirm);
        click(reg, "yzx_top_register_submit");
    }

    private static String page(RecordingMain main) {
        // The last URL loaded into the privacy dialog's WebView shows which terms page a link
        // opened.
        return shadowOf((WebView) view(dialog(main, "privacy"), "yzx_top_pri_webview")).getLastLoadedUrl();
    }

    @Test
    public void privacyConsentGatesBothWaysInAndTheLinksOpenTheTerms() {
        RecordingMain main = start();
        DialogFragment select = dialog(main, "mflogintype");
        // The checkbox is clicked first so that consent is off. Both ways in must then be refused:
        // two toasts, and the account dialog never opens.
        click(select, "yzx_top_slogin_cb");
        click(select, "yzx_top_slogin_visitor");
        click(select, "yzx_top_slogin_pa");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请先同意用户隐私及注册协议", toast());
        assertFalse(showing(main, "mflogin"));
        // The terms links must still work without consent, and no login result may appear.
        click(select, "yzx_top_slogin_ys1");
        assertEquals(server.url() + "/privacy.html", page(main));
        click(dialog(main, "privacy"), "yzx_top_pri_back");
        click(dialog(main, "mflogintype"), "yzx_top_slogin_ys3");
        assertEquals(server.url() + "/register.html", page(main));
        assertTrue(logins(main).isEmpty());
    }

    @Test
    public void visitorGetsThePlatformTokenAndTheBindNoticeAndIsReusedLater() throws Exception {
        RecordingMain main = start();
        click(dialog(main, "mflogintype"), "yzx_top_slogin_visitor");
        NTToken first = loggedIn(main);
        JSONObject top = new JSONObject(first.getExtension());
        // The extension holds the SDK side's JSON. Its openid must differ from the token's, so the
        // game receives the platform identity with a sign, timestamp and channel 1.
        assertNotEquals(top.getString("openid"), first.getOpenid());
        assertFalse(first.getOpenid().isEmpty());
        assertFalse(first.getSign().isEmpty());
        assertFalse(first.getTimeStamp().isEmpty());
        assertEquals("1", first.getChannelid());

        // After a visitor login the bind-phone popup shows the username from the extension. Its
        // bind button starts the user centre.
        View notice = popup();
        assertNotNull(notice);
        assertEquals("当前登录账号：" + top.getString("username"), text(notice, "yzx_top_youke_curr"));
        click(notice, "yzx_top_to_bind");
        assertEquals(TopUserCenterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Switching and choosing visitor again must reuse the same visitor, checked by the openid
        // staying the same.
        click(main, "switchs");
        click(main, "login");
        click(dialog(main, "mflogintype"), "yzx_top_slogin_visitor");
        assertEquals(first.getOpenid(), loggedIn(main).getOpenid());
    }

    @Test
    public void aSecondSdkListenerAndTheGameEachHearTheLoginOnce() {
        final List<String> heard = new ArrayList<>();
        // The extra listener records only openids from onAuthResult. heard must equal a one-item
        // list with the game's openid, so neither side gets the login twice.
        YZXSDK.getInstance().setSDKListener(new YZXSDKListener() {
            public void onResult(int type, String data) { }
            public void onLoginResult(NTToken token) { }
            public void onSwitchAccount() { }
            public void onSwitchAccount(String data) { }
            public void onLogout() { }
            public void onPayResult(int action, String msg) { }
            public void onAuthResult(NTToken token) { heard.add(token.getOpenid()); }
            public void onProductQueryResult(List<NTProductQueryResult> result) { }
        });
        RecordingMain main = start();
        click(dialog(main, "mflogintype"), "yzx_top_slogin_visitor");
        assertEquals(Arrays.asList(loggedIn(main).getOpenid()), heard);
    }

    @Test
    public void registerChecksTheConfirmationThenLogsIn() throws Exception {
        RecordingMain main = start();
        click(dialog(main, "mflogintype"), "yzx_top_slogin_pa");
        // The first confirmation, abc, fails the format check. Then abc124 passes the format but
        // does not match, and abc123 succeeds and logs in as reg0001.
        register(main, dialog(main, "mflogin"), "reg0001", "abc");
        assertEquals("密码格式不正确，长度为6-15英文和数字组合", toast());
        DialogFragment reg = dialog(main, "mfregister");
        type(reg, "yzx_top_ed_register_configpwd", "abc124");
        click(reg, "yzx_top_register_submit");
        assertEquals("两次输入的密码不一致", toast());
        type(reg, "yzx_top_ed_register_configpwd", "abc123");
        click(reg, "yzx_top_register_submit");
        assertEquals("reg0001", new JSONObject(loggedIn(main).getExtension()).optString("username"));
        // Returning to the login dialog must show the newly registered account prefilled.
        assertEquals("reg0001", text(toLogin(main), "yzx_top_ed_account"));
    }

    @Test
    public void accountLoginChecksInputAndKeepsTheHistory() {
        RecordingMain main = start();
        click(dialog(main, "mflogintype"), "yzx_top_slogin_pa");
        DialogFragment login = dialog(main, "mflogin");
        // Registers hist0001, hist0002 and hist0003, logging in and returning to the login dialog
        // each time, so the latest account is prefilled.
        for (String name : new String[] {"hist0001", "hist0002", "hist0003"}) {
            register(main, login, name, "abc123");
            loggedIn(main);
            login = toLogin(main);
        }
        assertEquals("hist0003", text(login, "yzx_top_ed_account"));
        ListView list = view(login, "yzx_top_recycler_user");
        click(login, "yzxi_top_show_history");
        // Deleting row 2 removes hist0001, leaving hist0003 then hist0002. Choosing row 1 then
        // fills hist0002 and hides the list.
        click(list.getChildAt(2), "yzx_top_item_delete");
        assertEquals(Arrays.asList("hist0003", "hist0002"), rows(list));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("hist0002", text(login, "yzx_top_ed_account"));
        assertEquals(View.GONE, list.getVisibility());
        click(login, "yzxi_top_show_history");
        assertEquals(View.VISIBLE, list.getVisibility());

        // Each try holds an account, a password and the expected toast, ordered from an empty
        // account through to a well-formed but wrong password.
        String[][] tries = {{"", "abc123", "请输入账号"}, {"ab", "abc123", "账号格式错误，6到15位,不能包含中文"},
                {"hist0002", "", "请输入密码"}, {"hist0002", "abc", "密码格式不正确，长度为6-15英文和数字组合"},
                {"hist0002", "abc999", "账号或密码错误"}};
        for (final String[] t : tries) {
            type(login, "yzx_top_ed_account", t[0]);
            type(login, "yzx_top_ed_pwd", t[1]);
            click(login, "yzx_top_btn_login");
            waitFor(t[2], () -> t[2].equals(toast()));
        }
        // Together the five tries leave exactly one login result, login5.
        assertEquals(Arrays.asList("login5"), logins(main));
        main.results.clear();
        type(login, "yzx_top_ed_pwd", "abc123");
        click(login, "yzx_top_btn_login");
        loggedIn(main);
        // After the successful login the history keeps the order hist0003, hist0002, and the
        // deleted hist0001 does not return.
        assertEquals(Arrays.asList("hist0003", "hist0002"), rows(view(toLogin(main), "yzx_top_recycler_user")));
    }

    private static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getItemAtPosition(i));
        }
        return rows;
    }

    @Test
    public void phoneCodeLoginThenTheForgottenPasswordIsReset() {
        final String phone = "13800138001";
        RecordingMain main = start();
        click(dialog(main, "mflogintype"), "yzx_top_slogin_pa");
        DialogFragment login = dialog(main, "mflogin");
        click(login, "yzx_top_login_v_phone");
        // A ten-digit number is refused on the client before any code request.
        type(login, "yzx_top_ed_phone", "1380013800");
        click(login, "yzx_top_btn_get_vercode");
        assertEquals("手机号码格式不正确", toast());
        type(login, "yzx_top_ed_phone", phone);
        // Two taps before the answer: each request's loading dialog goes away.
        final int toasts = ShadowToast.shownToastCount();
        synchronized (server) {
            click(login, "yzx_top_btn_get_vercode");
            view(login, "yzx_top_btn_get_vercode").performClick();
        }
        // Two more toasts must appear, the last being the sent text. Then no HttpProgressDialog
        // may remain among the demo's fragments.
        waitFor("both codes sent", () -> ShadowToast.shownToastCount() == toasts + 2 && "验证码已发送".equals(toast()));
        waitFor("no loading dialog", () -> main.getFragmentManager().getFragments().stream().noneMatch(f -> f instanceof HttpProgressDialog));
        // While the countdown runs, the button shows seconds, e.g. 60s, and is not clickable.
        assertTrue(text(login, "yzx_top_btn_get_vercode").matches("\\d+s"));
        assertFalse(view(login, "yzx_top_btn_get_vercode").isClickable());
        idle(90_000);
        assertEquals("获取验证码", text(login, "yzx_top_btn_get_vercode"));
        // The login code is read back from the server by phone and the kind string 5. The reset
        // below reads kind 2.
        type(login, "yzx_top_ed_vercode", server.lastCode(phone, "5"));
        click(login, "yzx_top_btn_login");
        loggedIn(main);

        // The reset screen is opened, backed out of and opened again, so its back button must
        // return to the login dialog.
        click(toLogin(main), "yzx_top_forget_pwd");
        click(dialog(main, "mfmodifierpwd"), "yzx_top_fpwd_back");
        click(dialog(main, "mflogin"), "yzx_top_forget_pwd");
        DialogFragment fp = dialog(main, "mfmodifierpwd");
        type(fp, "yzx_top_ed_phone1", phone);
        click(fp, "yzx_top_btn_get_vercode1");
        waitFor("the reset code", () -> server.lastCode(phone, "2") != null);
        // A wrong code must be refused before the real one moves the screen on to setting a new
        // password.
        type(fp, "yzx_top_ed_vercode1", "000000");
        click(fp, "yzx_top_sub_txt");
        waitFor("a wrong code", () -> "验证码不正确".equals(toast()));
        type(fp, "yzx_top_ed_vercode1", server.lastCode(phone, "2"));
        click(fp, "yzx_top_sub_txt");
        waitFor("the password step", () -> "设置新密码".equals(text(fp, "yzx_top_txt2")));
        type(fp, "yzx_top_ed_npwd", "newpw1");
        type(fp, "yzx_top_ed_configpwd", "newpw2");
        click(fp, "yzx_top_sub_txt");
        assertEquals("两次输入的密码不一致", toast());
        type(fp, "yzx_top_ed_configpwd", "newpw1");
        click(fp, "yzx_top_sub_txt");
        // On success the reset screen returns to the login dialog. The phone number with the new
        // password must then log in.
        login = dialog(main, "mflogin");
        assertEquals("修改密码成功", toast());
        type(login, "yzx_top_ed_account", phone);
        type(login, "yzx_top_ed_pwd", "newpw1");
        click(login, "yzx_top_btn_login");
        loggedIn(main);
    }

    @Test
    public void savedSessionLogsInWithoutAScreenUntilItExpires() {
        RecordingMain main = start();
        click(dialog(main, "mflogintype"), "yzx_top_slogin_visitor");
        String openid = loggedIn(main).getOpenid();
        // With a session saved, tapping login alone signs in again as the same openid.
        click(main, "login");
        assertEquals(openid, loggedIn(main).getOpenid());
        // After every demo is destroyed, a fresh start signs in by itself with no choice screen.
        // Once the server expires tokens, the next start shows the choice screen and reports no
        // login.
        finishAll();
        RecordingMain again = start();
        assertEquals(openid, loggedIn(again).getOpenid());
        assertFalse(showing(again, "mflogintype"));
        finishAll();
        server.expireTokens();
        RecordingMain expired = start();
        dialog(expired, "mflogintype");
        assertTrue(logins(expired).isEmpty());
    }

    @Test
    public void registrationLimitShowsThePlatformNoticeInsteadOfTheLogin() {
        server.setRegLimit(true);
        try {
            RecordingMain main = start();
            click(dialog(main, "mflogintype"), "yzx_top_slogin_visitor");
            DialogFragment notice = dialog(main, "notice");
            assertEquals("当前服务器注册人数已满，请稍后再试", text(notice, "mf_yzx_top_notice_content"));
            // With no submit button the notice offers no way past, and no login result is sent.
            assertEquals(View.GONE, view(notice, "mf_yzx_top_notice_submit").getVisibility());
            assertTrue(logins(main).isEmpty());
        } finally {
            server.setRegLimit(false);
        }
    }

    @Test
    public void realNamePromptChecksNameAndIdThenTheBindNoticeFollows() {
        // The real-name switch is turned back off in finally, so a failing assertion cannot leave
        // it on for later tests.
        server.setAuth(1);
        try {
            RecordingMain main = start();
            click(dialog(main, "mflogintype"), "yzx_top_slogin_visitor");
            loggedIn(main);
            DialogFragment auth = dialog(main, "mfauthen");
            // The bind notice must not show while the real-name prompt is open; it appears only
            // after the prompt closes.
            assertNull(popup());
            // Tries run from an empty name, to a missing ID, to an ID the server refuses, to one
            // it accepts.
            String[][] tries = {{"", "", "请输入名字"}, {"张三", "", "请输入身份证号码"},
                    {"张三", "110105194912310021", "身份号码不正确"}, {"张三", "11010519491231002X", "认证成功"}};
            for (String[] t : tries) {
                type(auth, "yzx_top_auth_ed_name", t[0]);
                type(auth, "yzx_top_auth_ed_idnum", t[1]);
                click(auth, "yzx_top_btn_auth_submit");
                waitFor(t[2], () -> t[2].equals(toast()));
            }
            waitFor("the prompt to close", () -> !showing(main, "mfauthen"));
            assertNotNull(popup());
        } finally {
            server.setAuth(0);
        }
    }
}

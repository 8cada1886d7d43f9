/*
 * Runs the user centre's security tab against the test server. It covers binding a phone,
 * rebinding it by first confirming the old number, and real-name authentication. It also covers
 * setting a visitor's account and password, changing the password, rejected field values, and
 * opening the tab after a phone login. Dialogs are found by tag. submit fills id/value pairs and
 * waits for the dialog to close. code fetches the SMS code the server recorded for a phone and
 * type, and types it in. The user centre is shut after each test, so the next one starts fresh.
 */
package com.lanlevio.topsdk.ui.fragment;

import static com.lanlevio.topsdk.ui.fragment.UserCenterTest.loggedIn;
import static com.lanlevio.topsdk.ui.fragment.UserCenterTest.open;
import static com.lanlevio.topsdk.ui.fragment.UserCenterTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.lanlevio.topsdk.ui.view.ShowViewUtils;
import com.lanlevio.topsdk.ui.view.util.TopGetToken;
import com.synofen.game.SdkTestSupport;

import org.junit.After;
import org.junit.Test;

/**
 * The security centre of the user centre: bind and rebind a phone, real-name authentication,
 * setting a visitor's account and password, changing the password, the dialogs' own field
 * checks, and opening it after a phone login.
 */
public class SecurityCenterTest extends SdkTestSupport {

    /**
     * Clicks the security tab and returns the user centre's root view, which the checks read after
     * the dialogs close.
     */
    private static View security(Activity uc) {
        View root = root(uc);
        click(root, "yzx_top_user_tab_security");
        return root;
    }

    /** Fills and submits a dialog, then waits until it has closed. */
    private static void submit(Activity uc, String tag, String button, String... fields) {
        DialogFragment d = dialog(uc, tag);
        // fields holds id, value pairs; an odd count would read past the end of the array.
        for (int i = 0; i < fields.length; i += 2) {
            type(d, fields[i], fields[i + 1]);
        }
        // Success closes the dialog, so the wait fails if the dialog stays open, as it does after
        // a rejected field.
        click(d, button);
        waitFor(tag + " closed", () -> !showing(uc, tag));
    }

    /** Asks for an SMS code for the phone in the bind dialog and types it. */
    private static void code(DialogFragment d, String phone, String type) {
        type(d, "yzx_top_bp_ed_phone", phone);
        click(d, "yzx_top_btn_bp_vercode");
        // Waits until the server holds a code for this phone and type, then types that code.
        waitFor("SMS code", () -> server.lastCode(phone, type) != null);
        type(d, "yzx_top_bp_ed_vercode", server.lastCode(phone, type));
    }

    @After
    public void close() {
        UserCenterTest.shut();
    }

    @Test
    public void visitorBindsPhoneThenRebindsItOldNumberFirst() {
        Activity uc = open(loggedIn());
        View root = security(uc);
        // Closed while its code request is on the way, the dialog still takes the answer.
        click(root, "yzx_top_bind_phone");
        DialogFragment d = dialog(uc, "mfbindPhone");
        type(d, "yzx_top_bp_ed_phone", "13800000009");
        // The code request and the close both happen while the test holds the server's monitor.
        synchronized (server) {
            click(d, "yzx_top_btn_bp_vercode");
            click(d, "yzx_top_bp_diss");
        }
        // The later toast shows that the answer was still handled after the dialog closed.
        waitFor("the code's answer", () -> "验证码已发送".equals(toast()));
        click(root, "yzx_top_bind_phone");
        d = dialog(uc, "mfbindPhone");
        assertEquals("绑定手机", text(d, "yzx_top_bp_title"));
        // Type "4" is what a new binding passes.
        code(d, "13800000001", "4");
        submit(uc, "mfbindPhone", "yzx_top_btn_bp_submit");
        assertEquals("已绑定手机", text(root, "yzx_top_bind_msg2"));
        assertEquals("更换绑定", text(root, "yzx_top_bind_phone"));

        click(root, "yzx_top_bind_phone");
        d = dialog(uc, "mfbindPhone");
        assertEquals("修改绑定手机", text(d, "yzx_top_bp_title"));
        // With a phone already bound, the dialog first checks the old number, using type "3".
        code(d, "13800000001", "3");
        click(d, "yzx_top_btn_bp_submit");
        // The same dialog then moves on to the new number, with its phone field emptied.
        assertEquals("绑定新手机", text(d, "yzx_top_bp_title"));
        assertEquals("", text(d, "yzx_top_bp_ed_phone"));
        code(d, "13800000002", "4");
        submit(uc, "mfbindPhone", "yzx_top_btn_bp_submit");
        assertEquals("修改绑定手机号成功", toast());
    }

    @Test
    public void visitorAuthenticatesSetsAccountThenChangesPassword() {
        Activity uc = open(loggedIn());
        View root = security(uc);
        click(root, "yzx_top_authentication");
        // Under MatchUtils.isLegalId this ID holds: the first 17 digits, weighted, sum to 167, and
        // 167 % 11 = 2. "10X98765432" has X at index 2, which matches the last character.
        submit(uc, "mfauthen", "yzx_top_btn_auth_submit",
                "yzx_top_auth_ed_name", "张三", "yzx_top_auth_ed_idnum", "11010519491231002X");
        assertEquals("实名认证", text(root, "yzx_top_bind_msg1"));
        assertEquals("已认证", text(root, "yzx_top_authentication"));
        assertFalse(view(root, "yzx_top_authentication").isEnabled());

        // Before an account is set, there is no change-password row.
        assertEquals(View.GONE, view(root, "yzx_top_bind_change_pwd").getVisibility());
        click(root, "yzx_top_bind_change_username");
        submit(uc, "mfchangeusername", "yzx_top_cusername_submit", "yzx_top_cusername_account", "player01",
                "yzx_top_cusername_newpwd", "abc12345", "yzx_top_cusername_configpwd", "abc12345");
        assertEquals("设置账号成功", toast());
        assertEquals("player01", text(root, "yzx_top_user_username"));
        // Once the account is set, the set-account row is gone.
        assertEquals(View.GONE, view(root, "yzx_top_bind_change_username").getVisibility());

        click(root, "yzx_top_bind_change_pwd");
        DialogFragment d = dialog(uc, "mfchangepwd");
        type(d, "yzx_top_cpwd_oldpwd", "abc12345");
        type(d, "yzx_top_cpwd_newpwd", "Xyz12345");
        // Differs from the new password only by case, so the mismatch toast shows. The later
        // submit retypes every field.
        type(d, "yzx_top_cpwd_configpwd", "xyz12345");
        click(d, "yzx_top_cpwd_submit");
        assertEquals("两次密码不一致", toast());
        submit(uc, "mfchangepwd", "yzx_top_cpwd_submit", "yzx_top_cpwd_oldpwd", "abc12345",
                "yzx_top_cpwd_newpwd", "xyz12345", "yzx_top_cpwd_configpwd", "xyz12345");
        assertEquals("修改密码成功", toast());
    }

    @Test
    public void dialogsRejectBadFieldsAndStayOpen() {
        Activity uc = open(loggedIn());
        View root = security(uc);
        // Each row holds the button that opens the dialog, its tag, the button to press and the
        // toast expected, then id/value pairs from index 4. The phone has 10 digits and the code
        // 5. The ID ends in 1 where these 17 digits give X. The account "ab" is under 6
        // characters, and the two passwords differ in their last digit.
        String[][] cases = {
                {"yzx_top_bind_phone", "mfbindPhone", "yzx_top_btn_bp_vercode", "手机号码格式不正确", "yzx_top_bp_ed_phone", "1380000000"},
                {"yzx_top_bind_phone", "mfbindPhone", "yzx_top_btn_bp_submit", "请输入正确的验证码",
                        "yzx_top_bp_ed_phone", "13800000003", "yzx_top_bp_ed_vercode", "12345"},
                {"yzx_top_authentication", "mfauthen", "yzx_top_btn_auth_submit", "身份号码不正确",
                        "yzx_top_auth_ed_name", "张三", "yzx_top_auth_ed_idnum", "110105194912310021"},
                {"yzx_top_bind_change_username", "mfchangeusername", "yzx_top_cusername_submit", "账号格式错误，6到15位的数字加英文组合",
                        "yzx_top_cusername_account", "ab"},
                {"yzx_top_bind_change_username", "mfchangeusername", "yzx_top_cusername_submit", "两次密码不一致",
                        "yzx_top_cusername_account", "player02", "yzx_top_cusername_newpwd", "abc12345", "yzx_top_cusername_configpwd", "abc12346"}};
        for (String[] c : cases) {
            click(root, c[0]);
            DialogFragment d = dialog(uc, c[1]);
            for (int i = 4; i < c.length; i += 2) {
                type(d, c[i], c[i + 1]);
            }
            click(d, c[2]);
            assertEquals(c[3], toast());
            assertTrue(showing(uc, c[1]));
            // Dismissed by the test because a rejected dialog stays open; idle(600) follows before
            // the next row opens it again.
            d.dismiss();
            idle(600);
        }
    }

    @Test
    public void opensAfterPhoneLoginThatSavedNoResetFlag() {
        Activity main = startMain();
        click(dialog(main, "mflogintype"), "yzx_top_slogin_pa");
        DialogFragment login = dialog(main, "mflogin");
        pause();
        // Asked for before any login, the user centre is not started.
        ShowViewUtils.getInstance().showUserCenterView(main);
        assertNull(shadowOf(main).getNextStartedActivity());
        click(login, "yzx_top_login_v_phone");
        type(login, "yzx_top_ed_phone", "13900000009");
        click(login, "yzx_top_btn_get_vercode");
        // A phone login code is requested with type "5".
        waitFor("SMS code", () -> server.lastCode("13900000009", "5") != null);
        type(login, "yzx_top_ed_vercode", server.lastCode("13900000009", "5"));
        click(login, "yzx_top_btn_login");
        // The login is complete once a token is saved.
        waitFor("saved login", () -> !TopGetToken.getToken(main).isEmpty());
        View root = security(open(main));
        // After a phone login, change-password shows, set-account is hidden, and the phone counts
        // as bound.
        assertEquals(View.VISIBLE, view(root, "yzx_top_bind_change_pwd").getVisibility());
        assertEquals(View.GONE, view(root, "yzx_top_bind_change_username").getVisibility());
        assertEquals("已绑定手机", text(root, "yzx_top_bind_msg2"));
    }
}

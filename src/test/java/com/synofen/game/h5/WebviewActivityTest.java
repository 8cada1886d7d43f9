/*
 * Tests the H5 shell by calling its dsBridge JavaScript interface directly, in the way the page
 * script does. call() wraps the data with a new callback name, "cb" plus seq. answer() waits until
 * the WebView has evaluated script that starts with that name, then parses its argument. Shell, a
 * subclass of WebviewActivity, counts the init results that carry the game URL and can swap that
 * URL for another. launch sets the page and bridge fields for each test, and seq only grows, so
 * each answer is matched to its own call.
 */
package com.synofen.game.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ixdato.DWebView;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.net.http.URLConstant;
import com.lanlevio.platfrom.verify.NTToken;
import com.synofen.game.SdkTestSupport;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

/**
 * The H5 shell: each bridge method called as the page's dsBridge script calls it, answered to the
 * page's callback.
 */
public class WebviewActivityTest extends SdkTestSupport {

    /** The shell, counting the game loads its inits give; a set url replaces the game URL. */
    public static class Shell extends WebviewActivity {
        /**
         * Static because Robolectric builds the activity itself, so the value is set before
         * start(); launch sets it every time, so no earlier test's value carries over.
         */
        static String url;
        /**
         * Read by the logout test, which waits for it to rise each time the shell starts again.
         */
        int loads;

        @Override
        public void onInitResult(int code, String msg) {
            loads += code == 41 ? 1 : 0;
            // The message is replaced only for code 41 and only when a url is set; other results
            // pass through unchanged.
            super.onInitResult(code, code == 41 && url != null ? url : msg);
        }
    }

    private Shell shell;
    private WebView page;
    private DWebView.JsBridge bridge;
    private int seq;

    private void launch(String url) {
        Shell.url = url;
        shell = start(Shell.class).get();
        // The content view's first child is the DWebView, and its getView gives the WebView that
        // the shadow inspects.
        page = (WebView) ((DWebView) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0)).getView();
        // "_dsbridge" is the same name that the game page's script calls.
        bridge = (DWebView.JsBridge) shadowOf(page).getJavascriptInterface("_dsbridge");
        // With a set url no load is waited for, because the test using one expects none.
        if (url == null) {
            waitFor("the game page", () -> shadowOf(page).getLastLoadedUrl() != null);
        }
    }

    /** Calls the method as the page does, naming a new callback; returns the call's own result. */
    private String call(String method, String data) {
        // data is spliced in as raw JSON, so a string argument must come already quoted, as the
        // Toast test does; for example, call("Login", "{}") with seq 0 sends
        // {"data":{},"_dscbstub":"cb1"}.
        return bridge.call(method, "{\"data\":" + data + ",\"_dscbstub\":\"cb" + (++seq) + "\"}");
    }

    /** The answer the page's callback of the last call got. */
    private JSONObject answer() throws Exception {
        final String head = "cb" + seq + "(";
        waitFor("the answer", () -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith(head));
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // The last two characters after the argument are cut off; the argument is a quoted JSON
        // string, so it is unquoted by one tokenizer step and then parsed again as an object.
        return new JSONObject((String) new JSONTokener(js.substring(head.length(), js.length() - 2)).nextValue());
    }

    /** The page's Login through the visitor button. */
    private JSONObject login() throws Exception {
        // Gives the half second between screens before Login opens the login-type dialog.
        pause();
        call("Login", "{}");
        click(dialog(shell, "mflogintype"), "yzx_top_slogin_visitor");
        return answer();
    }

    @Test
    public void startLoadsTheGameUrlOfInitAndClosesOnOneWithoutHttp() {
        launch(null);
        assertEquals(server.url() + "/game.html", shadowOf(page).getLastLoadedUrl());
        // A game URL without http makes the shell alert and finish instead of loading it.
        launch("game.html");
        waitFor("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("抱歉,发生了意外错误", shadowOf(alert).getMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(shell.isFinishing());
        // Null shows that the new shell loaded nothing.
        assertNull(shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void initIxdaToAnswersBridgeAndNetworkType() throws Exception {
        launch(null);
        ConnectivityManager cm = (ConnectivityManager) shell.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set before the call because the answer reads the active
        // network at that moment.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        call("InitIxdaTo", "{}");
        JSONObject a = answer();
        assertEquals("AndroidSDKBridge", a.getString("Bridge"));
        assertEquals("WIFI", a.getString("NetworkType"));
        // With no active network the answer names no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        call("InitIxdaTo", "{}");
        assertEquals("没有网络", answer().getString("NetworkType"));
    }

    @Test
    public void loginAnswersTheTokenOrAFailure() throws Exception {
        launch(null);
        JSONObject a = login();
        NTToken token = YZXSDK.getInstance().getNTToken();
        assertEquals(1, a.getInt("status"));
        JSONObject d = a.getJSONObject("data");
        assertEquals(token.getOpenid(), d.getString("openid"));
        assertEquals(token.getTimeStamp(), d.getString("timestamp"));
        assertEquals(token.getSign(), d.getString("sign"));
        assertEquals(token.getChannelid(), d.getString("channelid"));
        // With the platform out of reach the page hears of the failure.
        String platform = URLConstant.ZSBASE_URL;
        // Restored in finally because the field is static and later tests use it.
        URLConstant.ZSBASE_URL = "http://127.0.0.1:9/1/";
        try {
            pause();
            call("Login", "{}");
            JSONObject f = answer();
            assertEquals(0, f.getInt("status"));
            assertEquals("登录失败", f.getString("statusText"));
        } finally {
            URLConstant.ZSBASE_URL = platform;
        }
    }

    @Test
    public void payRunsThePayJobAndAnswersItsResult() throws Exception {
        launch(null);
        login();
        String pay = "{\"WareName\":\"宝石\",\"Bill\":\"300\",\"Count\":2,\"RoleLevel\":7,\"ExtStr\":\"o1\","
                + "\"Signature\":\"s\",\"ServerID\":\"3\",\"ServerName\":\"三区\",\"RoleID\":\"r3\",\"RoleName\":\"侠客\"}";
        // The first pass leaves the order unpaid and expects status 0; the second marks it paid
        // and expects 1.
        for (int status = 0; status <= 1; status++) {
            pause();
            call("Pay", pay);
            // The bridge's Pay opens the same top pay sheet as the native demo.
            DialogFragment sheet = dialog(shell, "mfpay");
            assertEquals("宝石", text(sheet, "yzx_top_pay_shopname"));
            String order = payWith(sheet, "yzx_top_pay_alipay");
            if (status == 1) {
                server.markPaid(order);
            }
            assertEquals(status, answer().getInt("status"));
        }
    }

    @Test
    public void saveDataRunsTheRoleReport() throws Exception {
        launch(null);
        call("SaveData", "{\"DataType\":\"2\",\"ServerID\":\"5\",\"ServerName\":\"五区\",\"RoleID\":\"r5\","
                + "\"RoleName\":\"剑客\",\"RoleLevel\":\"12\"}");
        assertEquals("发送成功", answer().getString("statusText"));
    }

    @Test
    public void isHasMethodAnswersFromSupportMethodAndUnknownMethodsFail() throws Exception {
        launch(null);
        call("IsHasMethod", "{\"MethodName\":\"pay\"}");
        // Status 200 is for a name the shell supports and -200 for one it does not.
        assertEquals(200, answer().getInt("status"));
        call("IsHasMethod", "{\"MethodName\":\"Share\"}");
        assertEquals(-200, answer().getInt("status"));
        // An unknown method is answered in call's own return value with code -1, not through the
        // callback.
        assertEquals(-1, new JSONObject(call("OpenShop", "{}")).getInt("code"));
    }

    @Test
    public void toastShowsTheTextWhenCalledOnTheBridgeThread() throws Exception {
        launch(null);
        // The WebView calls the bridge on a thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                call("Toast", "\"背包已满\"");
            }
        }).start();
        waitFor("the toast", () -> "背包已满".equals(toast()));
    }

    @Test
    public void setScreenKeepsTheScreenOnOrNot() {
        launch(null);
        call("SetScreen", "{\"Light\":1}");
        // Checked right after the call with no looper run in between.
        assertTrue((shell.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        call("SetScreen", "{\"Light\":0}");
        assertEquals(0, shell.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void logoutAndSwitchAccountEndTheSessionAndStartTheShellAgain() throws Exception {
        launch(null);
        login();
        call("Logout", "{}");
        assertNull(YZXSDK.getInstance().getNTToken());
        // loads is read on the same Shell object, so the new start runs init again in this
        // instance; the count goes from 1 to 2, and SwitchAccount later takes it to 3.
        waitFor("a new start", () -> shell.loads == 2);
        assertEquals(1, login().getInt("status"));
        call("SwitchAccount", "{}");
        assertNull(YZXSDK.getInstance().getNTToken());
        waitFor("a new start", () -> shell.loads == 3);
    }

    @Test
    public void backKeyAsksBeforeLeavingTheGame() {
        launch(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shell.dispatchKeyEvent(back);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请您确认是否退出游戏", shadowOf(confirm).getMessage());
        // The negative button only closes the dialog: no activity is started.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(shell).getNextStartedActivity());
        shell.dispatchKeyEvent(back);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Leaving starts the home screen and kills the process; under Robolectric the kill is only
        // recorded, which is what wasKilled checks.
        assertTrue(shadowOf(shell).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

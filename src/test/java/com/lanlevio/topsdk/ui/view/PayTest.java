package com.lanlevio.topsdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.imlp.pay.DefaultPay;
import com.synofen.game.MainActivity;
import com.synofen.game.SdkTestSupport;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The demo's pay button through each way the platform and the top pay offer, up to the result
 * the game shows.
 */
public class PayTest extends SdkTestSupport {

    /**
     * Set by start() and torn down in closeAndReset, so every test has to call start() directly or
     * through loginAndPay.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void start() {
        main = (controller = start(MainActivity.class)).get();
        dialog(main, "mflogintype");
    }

    private void loginAndPay() {
        start();
        visitorLogin(main);
        click(main, "pay");
    }

    /**
     * authPay is set to 0 here, not left unset as on a new server, so after a reset the top init
     * answer carries a pay-auth entry with status 0.
     */
    @After
    public void closeAndReset() {
        controller.pause().stop().destroy();
        server.setPayWay("top");
        server.setAuthPay(0);
        server.setPayList("105", "103");
    }

    @Test
    public void topPayReportsOrderStatusToGame() throws Exception {
        loginAndPay();
        DialogFragment pay = dialog(main, "mfpay");
        assertEquals("商品1", text(pay, "yzx_top_pay_shopname"));
        assertEquals("￥1.0", text(pay, "yzx_top_pay_money"));
        // The order is not marked paid, so the status query answers 0 and the game toasts the
        // failure.
        payWith(pay, "yzx_top_pay_alipay");
        waitFor("the unpaid result", () -> "支付失败".equals(toast()));
        assertFalse(showing(main, "mfpay") || showing(main, "mfpayWebview") || showing(main, "mfpaypg"));

        click(main, "pay");
        // The order is marked paid as soon as payWith returns it, so the status query for it
        // answers 1.
        server.markPaid(payWith(dialog(main, "mfpay"), "yzx_top_pay_wxpay"));
        waitFor("the paid result", () -> "支付成功".equals(toast()));
    }

    @Test
    public void realNamePromptFirstThenEmptyPayList() {
        // These must be set before loginAndPay, because the top init that reads them runs while
        // the activity starts.
        server.setAuthPay(1);
        server.setPayList();
        loginAndPay();
        DialogFragment auth = dialog(main, "mfauthen");
        assertFalse(showing(main, "mfpay"));
        type(auth, "yzx_top_auth_ed_name", "张三");
        type(auth, "yzx_top_auth_ed_idnum", "11010519491231002X");
        click(auth, "yzx_top_btn_auth_submit");
        DialogFragment pay = dialog(main, "mfpay");
        assertEquals(View.VISIBLE, view(pay, "yzx_top_pay_nopay").getVisibility());
        assertEquals(View.GONE, view(pay, "yzx_top_pay_alipay").getVisibility());
        assertEquals(View.GONE, view(pay, "yzx_top_pay_wxpay").getVisibility());
    }

    @Test
    public void platformLimitNoticeAndWebPayDialog() {
        // With "limit", the platform's pay/dopay answer has pay_limit 1 and the tip text that the
        // notice dialog shows.
        server.setPayWay("limit");
        loginAndPay();
        DialogFragment limit = dialog(main, "notice");
        assertEquals("您今日的充值额度已达上限", text(limit, "mf_yzx_top_notice_content"));
        click(limit, "mf_yzx_top_notice_submit");
        assertFalse(showing(main, "notice"));

        // The pay way is read when each order is made, so no restart is needed; "web" sets
        // pay_change 1 and a paypage url that carries the order id.
        server.setPayWay("web");
        click(main, "pay");
        DialogFragment web = dialog(main, "pay");
        String url = shadowOf((WebView) view(web, "mf_yzx_pay_webview")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/paypage?orderid="));
        click(web, "mf_yzx_pay_close");
        assertFalse(showing(main, "pay") || showing(main, "mfpay"));
    }

    @Test
    public void fallbackPayPluginShowsThePlatformOrder() {
        // The login-type dialog is left open here because visitorLogin below taps its visitor
        // button.
        start();
        YZXPayParams order = new YZXPayParams();
        order.setOpenid(visitorLogin(main).getOpenid());
        order.setProductName("商品1");
        order.setPrice(100);
        order.setBuyNum(1);
        new DefaultPay().pay(order);
        waitFor("the order prompt", () -> {
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            return prompt != null && prompt.isShowing()
                    && String.valueOf(shadowOf(prompt).getMessage()).startsWith("请求订单成功,我方订单号: P");
        });
    }

    /** YZXSDK.onPayOrder's Javadoc: with no token the pay throws. */
    @Test
    public void payBeforeLoginThrowsAsDocumented() {
        YZXSDK.getInstance().setNTToken(null); // no token, as in a new process
        start();
        // The view is looked up outside assertThrows so that only the click itself is expected to
        // throw.
        final View pay = view(main.getWindow().getDecorView(), "pay");
        pause();
        // performClick is called directly, not through click(), so the exception reaches
        // assertThrows and the idle that follows still runs.
        assertThrows(NullPointerException.class, pay::performClick);
        idle(600);
        assertFalse(showing(main, "mfpay") || showing(main, "notice") || showing(main, "pay"));
    }
}

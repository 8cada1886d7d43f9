/*
 * Drives the user centre activity under Robolectric after a visitor login. loggedIn starts the
 * demo and waits until a token is stored. open asks ShowViewUtils to show the centre, takes the
 * intent that call started, and builds the activity from it into the shared static controller.
 * Each test then clicks tabs, list rows and dialog buttons by resource name and checks views,
 * toasts, the clipboard and started intents. The after hook tears the controller down through
 * shut, so every test's open gets a new activity. BASEURL is a static shared with the SDK, so the
 * failure test puts it back in a finally block.
 */
package com.lanlevio.topsdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanlevio.topsdk.ui.activity.TopUserCenterActivity;
import com.lanlevio.topsdk.ui.okhttp.utils.HttpURLConst;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.view.ShowViewUtils;
import com.lanlevio.topsdk.ui.view.util.TopGetToken;
import com.synofen.game.SdkTestSupport;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The user centre opened from the float window's click target after a visitor login: its tabs,
 * news bulletin and article, gift codes and customer service.
 */
public class UserCenterTest extends SdkTestSupport {

    /**
     * Holds the one centre built by open. It is static so the static helpers can reach it, and
     * shut sets it back to null.
     */
    static ActivityController<TopUserCenterActivity> centre;

    /** Starts the demo, logs in as a visitor and waits for the saved login. */
    static Activity loggedIn() {
        final Activity main = startMain();
        visitorLogin(main);
        // TopGetToken returns an empty string until the visitor login has been saved. Waiting here
        // means open is never called before the account exists.
        waitFor("saved login", () -> !TopGetToken.getToken(main).isEmpty());
        return main;
    }

    /** Opens the user centre the way the float window's click does. */
    static Activity open(Activity main) {
        pause();
        ShowViewUtils.getInstance().showUserCenterView(main);
        // Robolectric records the started intent instead of launching it, so the test takes it
        // from the demo's shadow and builds the activity itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TopUserCenterActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the captured intent, so the centre receives
        // exactly what the float click sent.
        centre = Robolectric.buildActivity(TopUserCenterActivity.class, intent).setup();
        return centre.get();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * The rows come from a network answer, so getChildAt would return null before layout. The
     * method waits until at least the given number of children exist, then returns the list
     * through view's generic return type.
     */
    static ListView list(final View root, final String id, final int rows) {
        waitFor(id, () -> ((ListView) view(root, id)).getChildCount() >= rows);
        return view(root, id);
    }

    static String clip(Context c) {
        // Reads the first item of the primary clip as text. It throws if nothing was ever copied,
        // so it belongs only after a copy click.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @After
    public void close() {
        shut();
    }

    /** Closes the centre so the next test can show the shared page fragments again. */
    static void shut() {
        // The null check lets shut run after a test that failed before open. Clearing the field
        // keeps a later call from destroying the same controller twice.
        if (centre != null) {
            centre.pause().stop().destroy();
            centre = null;
        }
    }

    @Test
    public void floatClickOpensCentreWithUserNameAndTabs() {
        Activity main = loggedIn();
        Activity uc = open(main);
        // The transition is recorded on the activity that started the centre, so it is read from
        // the demo. The nonzero check stops the equality from passing when the animation resource
        // is missing and both sides are zero.
        assertEquals(ResourceUtil.getAnimId(main, "yzx_top_bottom_in"), shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        assertTrue(ResourceUtil.getAnimId(main, "yzx_top_bottom_in") != 0);
        View root = root(uc);
        // Visitor names must be yk followed by exactly eight digits, e.g. yk12345678.
        assertTrue(text(root, "yzx_top_user_username").matches("yk\\d{8}"));
        // Each pair holds a tab's click target and a view that must be present in the hierarchy
        // once that tab is selected.
        String[][] tabs = {{"yzx_top_user_tab_gift", "yzx_top_gb_recyclerview"}, {"yzx_top_user_tab_service", "yzx_top_cs_qrcode"},
                {"yzx_top_user_tab_security", "yzx_top_bind_phone"}, {"yzx_top_user_tab_news", "yzx_top_recycler"}};
        for (String[] tab : tabs) {
            click(root, tab[0]);
            assertTrue(view(root, tab[0]).isSelected());
            assertNotNull(tab[1], root.findViewById(ResourceUtil.getId(uc, tab[1])));
        }
        click(root, "yzx_top_user_close");
        assertTrue(uc.isFinishing());
    }

    @Test
    public void newsShowsUnreadMarksAndOpensHtmlOrTextArticle() {
        Activity uc = open(loggedIn());
        View root = root(uc);
        // Two rows are needed: the first is checked as an HTML bulletin with an unread mark, the
        // second as a plain-text article.
        ListView news = list(root, "yzx_top_recycler", 2);
        assertEquals(View.VISIBLE, view(news.getChildAt(0), "yzx_top_item_nb_notic").getVisibility());
        pause();
        news.performItemClick(news.getChildAt(0), 0, 0);
        DialogFragment article = dialog(uc, "mfarticle");
        assertEquals("更新公告", text(article, "yzx_top_article_title"));
        assertEquals(View.VISIBLE, view(article, "yzx_top_article_webview").getVisibility());
        assertEquals(View.GONE, view(article, "yzx_top_article_text").getVisibility());
        // Closing the article is what clears the unread mark. The condition looks the list up
        // afresh on every poll instead of holding the old row view.
        click(article, "yzx_top_article_im");
        waitFor("read mark gone", () -> view(((ListView) view(root, "yzx_top_recycler")).getChildAt(0),
                "yzx_top_item_nb_notic").getVisibility() == View.GONE);
        news = list(root, "yzx_top_recycler", 2);
        pause();
        // Row 1 must open the same dialog in text mode, with the WebView gone and the body in the
        // text view.
        news.performItemClick(news.getChildAt(1), 1, 1);
        article = dialog(uc, "mfarticle");
        assertEquals(View.GONE, view(article, "yzx_top_article_webview").getVisibility());
        assertEquals("国庆活动开启，每日登录即可领取奖励。", text(article, "yzx_top_article_text"));
    }

    @Test
    public void failedNewsListShowsItsTextAndRetriesOnTap() {
        Activity main = loggedIn();
        // BASEURL is a public static that the SDK's requests read. It is pointed at a local
        // address where the request fails, then restored in finally even if the wait times out, so
        // later tests reach the normal server.
        String base = HttpURLConst.BASEURL;
        HttpURLConst.BASEURL = "http://127.0.0.1:9/top";
        View root;
        try {
            root = root(open(main));
            waitFor("failure text", () -> text(root(centre.get()), "yzx_top_nb_em").equals("获取失败，点击重新获取"));
            assertEquals(View.GONE, view(root, "yzx_top_recycler").getVisibility());
        } finally {
            HttpURLConst.BASEURL = base;
        }
        // The retry tap comes after BASEURL is restored, so it reaches the normal server. The list
        // must then fill with two rows and the failure text must hide.
        click(root, "yzx_top_nb_em");
        list(root, "yzx_top_recycler", 2);
        assertEquals(View.GONE, view(root, "yzx_top_nb_em").getVisibility());
    }

    @Test
    public void giftClaimShowsCodeCopiesItAndShowsItAgain() {
        Activity uc = open(loggedIn());
        View root = root(uc);
        click(root, "yzx_top_user_tab_gift");
        click(list(root, "yzx_top_gb_recyclerview", 1).getChildAt(0), "yzx_top_gb_btn");
        DialogFragment got = dialog(uc, "mfgetGift");
        String code = text(got, "yzx_top_get_giftbag_code");
        // The code is passed as the assertion message, so a failure shows what came back.
        assertTrue(code, code.startsWith("GIFT"));
        assertEquals(View.VISIBLE, view(got, "yzx_top_get_giftbag_sucim").getVisibility());
        click(got, "yzx_top_get_giftbag_copycode");
        assertEquals(code, clip(uc));
        assertEquals("复制成功", toast());
        // After the dialog is dismissed, the wait polls until the first row's button reads as
        // claimed.
        click(got, "yzx_top_get_giftbag_diss");
        waitFor("claimed mark", () -> text(((ListView) view(root, "yzx_top_gb_recyclerview")).getChildAt(0), "yzx_top_gb_btn").equals("已领取"));
        // Tapping a claimed gift must reopen the dialog in its content view with the same code
        // rather than a new claim.
        click(list(root, "yzx_top_gb_recyclerview", 1).getChildAt(0), "yzx_top_gb_btn");
        got = dialog(uc, "mfgetGift");
        assertEquals(View.VISIBLE, view(got, "yzx_top_get_giftbag_content").getVisibility());
        assertEquals("新手礼包", text(got, "yzx_top_get_giftbag_title"));
        assertEquals(code, text(got, "yzx_top_get_giftbag_code"));
    }

    @Test
    public void customerServiceCopiesQqDialsAndSavesTheBigImage() {
        Activity uc = open(loggedIn());
        final View root = root(uc);
        click(root, "yzx_top_user_tab_service");
        assertEquals("客服QQ(10001)", text(root, "yzx_top_cs_qq"));
        waitFor("QR image", () -> ((ImageView) view(root, "yzx_top_cs_qrcode")).getDrawable() instanceof BitmapDrawable);
        // The label shows the number in brackets, but the copy puts only the digits, 10001, on the
        // clipboard.
        click(root, "yzx_top_cs_copyqq");
        assertEquals("10001", clip(uc));
        // Without CALL_PHONE the dial click starts nothing and only shows a toast. After
        // grantPermissions on the application's shadow, the same click must start ACTION_DIAL with
        // the tel URI.
        click(root, "yzx_top_cs_callphone");
        assertNull(shadowOf(uc).getNextStartedActivity());
        assertEquals("没有打电话的，请去权限界面开启打电话的权限！", toast());
        shadowOf(uc.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(root, "yzx_top_cs_callphone");
        Intent dial = shadowOf(uc).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        click(root, "yzx_top_cs_qrcode");
        final DialogFragment big = dialog(uc, "mfimg");
        // The big image dialog shows its save button only once the image is ready, so the test
        // waits for it before clicking.
        waitFor("save button", () -> view(big, "yzx_top_img_save").getVisibility() == View.VISIBLE);
        click(big, "yzx_top_img_save");
        waitFor("saved", () -> String.valueOf(toast()).startsWith("保存成功："));
        // The success toast starts with a five-character prefix before the saved path.
        // substring(5) gives the file, which must be non-empty, and startsWith at offset 5 checks
        // that it lies under DCIM/Camera on external storage.
        assertTrue(new File(toast().substring(5)).length() > 0);
        assertTrue(toast().startsWith(Environment.getExternalStorageDirectory() + "/DCIM/Camera/", 5));
    }
}

/*
 * Starts RecordingMain with switches set on the inherited server object and checks the dialogs
 * that the SDK's init shows before, or alongside, the login choice. Each test sets its switches
 * before start so the first screens reflect them. closeAndReset destroys the activity and turns
 * the update and both notice switches off, so later tests see a plain init. Dialogs are found by
 * fragment tag: mfupdate, mfnotice, notice and mflogintype.
 */
package com.lanlevio.topsdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import com.synofen.game.SdkTestSupport;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * Init extras from the demo's start: the update dialog, the init notice and the platform notice.
 */
public class InitExtrasTest extends SdkTestSupport {

    /**
     * Set by start so the after hook can tear down the activity each test launched.
     */
    private ActivityController<RecordingMain> controller;

    private RecordingMain start() {
        controller = start(RecordingMain.class);
        return controller.get();
    }

    @After
    public void closeAndReset() {
        controller.pause().stop().destroy();
        server.setUpdate(0);
        server.setTopNotice(false);
        server.setPlatformNotice(false);
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsThroughFileProvider() {
        // The value 2 is the one this test uses for a forced update. The close button must be
        // INVISIBLE, so downloading is the only way on.
        server.setUpdate(2);
        RecordingMain main = start();
        DialogFragment update = dialog(main, "mfupdate");
        assertEquals("1. 修复已知问题\n2. 优化游戏体验", text(update, "yzx_top_update_content"));
        assertEquals(View.INVISIBLE, view(update, "yzx_top_update_diss").getVisibility());
        click(update, "yzx_top_update_submit");
        // The download finishes in the background, so the test waits until an activity start is
        // recorded before taking it.
        waitFor("the install", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must carry a content URI through the provider authority, not a file
        // path. The downloaded size must be 4096 bytes.
        assertEquals("content://com.bdmx.yzx.top.provider/external/com.bdmx.yzx.top.apk", install.getDataString());
        // Kept in the app's own folder, out of other apps' reach in shared storage.
        assertEquals(4096, new File(main.getExternalFilesDir(null), "com.bdmx.yzx.top.apk").length());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "com.bdmx.yzx.top.apk").exists());
        // The progress bar must end at 100 once the download completes.
        assertEquals(100, ((ProgressBar) view(update, "yzx_top_update_pb")).getProgress());
    }

    @Test
    public void closingUpdateShowsHeldNoticeThenLogin() {
        // Mode 1 leaves the close button usable. With the init notice also on, closing the update
        // must show the notice and hold back the login choice until the notice is confirmed.
        server.setUpdate(1);
        server.setTopNotice(true);
        RecordingMain main = start();
        click(dialog(main, "mfupdate"), "yzx_top_update_diss");
        DialogFragment notice = dialog(main, "mfnotice");
        assertFalse(showing(main, "mflogintype"));
        click(notice, "yzx_top_notice_submit");
        dialog(main, "mflogintype");
    }

    @Test
    public void initNoticeHoldsLoginUntilClosed() {
        server.setTopNotice(true);
        RecordingMain main = start();
        DialogFragment notice = dialog(main, "mfnotice");
        assertEquals("系统公告", text(notice, "yzx_top_notice_title"));
        assertEquals("服务器将于今晚24:00维护，请提前下线。", text(notice, "yzx_top_notice_content"));
        // The login choice stays hidden while the notice is open. The last call looks it up by tag
        // once the notice is submitted.
        assertFalse(showing(main, "mflogintype"));
        click(notice, "yzx_top_notice_submit");
        dialog(main, "mflogintype");
    }

    @Test
    public void platformNoticeButtonSendsGameUrl() {
        server.setPlatformNotice(true);
        RecordingMain main = start();
        DialogFragment notice = dialog(main, "notice");
        assertEquals("欢迎进入游戏，祝您游戏愉快！", text(notice, "mf_yzx_top_notice_content"));
        // The game URL callback is recorded as init41: followed by the URL. None may arrive before
        // the button is tapped, and the click must deliver the server's game.html address.
        assertFalse(main.results.toString().contains("init41:"));
        click(notice, "mf_yzx_top_notice_submit");
        assertTrue(main.results.contains("init41:" + server.url() + "/game.html"));
    }
}

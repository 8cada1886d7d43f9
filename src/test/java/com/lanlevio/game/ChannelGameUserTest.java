/*
 * Drives the demo game RecordingMain through its buttons after a visitor login, then checks the
 * results it records, the SDK token and the float window. login() either starts the demo or
 * presses its login button, and then waits for one more login4 result. Each test calls it first,
 * because a new test instance begins with game null.
 */
package com.lanlevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.net.http.URLConstant;
import com.lanlevio.topsdk.ui.floatwindow.FloatWindow;
import com.synofen.game.SdkTestSupport;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

/**
 * The native demo's role report, logout and account switch, driven by its buttons.
 */
public class ChannelGameUserTest extends SdkTestSupport {

    private RecordingMain game;

    /**
     * How many times RecordingMain has recorded exactly this result string.
     */
    private int count(String result) {
        return Collections.frequency(game.results, result);
    }

    /** Starts the demo, or presses 登录, and logs in as a visitor. */
    private void login() {
        if (game == null) {
            game = start(RecordingMain.class).get();
        } else {
            click(game, "login");
        }
        // Counted before the click, so the wait needs a new login4 and is not met by one left from
        // an earlier login in the same test.
        final int logins = count("login4");
        click(dialog(game, "mflogintype"), "yzx_top_slogin_visitor");
        waitFor("the login", () -> count("login4") > logins);
    }

    @Test
    public void roleReportGivesPlatformAndTopResults() throws Exception {
        login();
        click(game, "submit");
        waitFor("both reports", () -> count("role37") == 2);
        String platform = URLConstant.ZSBASE_URL;
        // With the platform base URL pointing at port 9 on the local host, the third submit adds
        // one role37 and the first role38, where the first submit gave two role37.
        URLConstant.ZSBASE_URL = "http://127.0.0.1:9/1/";
        try {
            click(game, "submit");
            waitFor("both reports", () -> count("role37") == 3 && count("role38") == 1);
        } finally {
            // Restored in finally because the URL is a static field that other tests read.
            URLConstant.ZSBASE_URL = platform;
        }
    }

    @Test
    public void logoutAndSwitchEndTheSessionAndHideTheFloatWindow() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        login();
        waitFor("the float window", () -> FloatWindow.get() != null && FloatWindow.get().isShowing());
        click(game, "logout");
        assertEquals("渠道登出成功 CP可进行操作", toast());
        assertNull(YZXSDK.getInstance().getNTToken());
        assertFalse(FloatWindow.get().isShowing());
        login();
        click(game, "switchs");
        // One logout comes from the logout button and one from the switch.
        assertEquals(2, count("logout"));
        assertNull(YZXSDK.getInstance().getNTToken());
        assertFalse(FloatWindow.get().isShowing());
    }
}

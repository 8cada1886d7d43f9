package com.synofen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlevio.platfrom.net.http.URLConstant;
import com.lanlevio.topsdk.ui.okhttp.utils.HttpURLConst;

import org.junit.Test;

/**
 * The native demo starts, both inits run against the stand-in and the login screen opens.
 */
public class MainActivityStartTest extends SdkTestSupport {

    @Test
    public void startShowsLoginTypeAfterBothInits() {
        RecordingMain main = start(RecordingMain.class).get();
        dialog(main, "mflogintype");
        assertTrue(main.results.contains("init1:初始化成功"));
        // Code 41 carries the game URL that the platform init returns.
        assertTrue(main.results.contains("init41:" + server.url() + "/game.html"));
    }

    @Test
    public void startWithoutServerReportsInitFailure() {
        String platform = URLConstant.ZSBASE_URL;
        String top = HttpURLConst.BASEURL;
        URLConstant.ZSBASE_URL = "http://127.0.0.1:9/1/";
        HttpURLConst.BASEURL = "http://127.0.0.1:9/top";
        try {
            RecordingMain main = start(RecordingMain.class).get();
            waitFor("two failures", () -> main.results.size() == 2);
            // The results come in no fixed order; if the first is a code-2 result whose message
            // starts with YZX, the second is the one checked.
            assertEquals("init2:初始化失败", main.results.get(0).startsWith("init2:YZX") ? main.results.get(1) : main.results.get(0));
            assertEquals("初始化错误,请检查您的基本参数是否配置正确", toast());
        } finally {
            URLConstant.ZSBASE_URL = platform;
            HttpURLConst.BASEURL = top;
        }
    }

    @Test
    public void topInitReplyThatIsNotJsonReportsInitFailure() {
        String top = HttpURLConst.BASEURL;
        // The trailing "?" turns each top path into a query string, so every top request is served
        // the game page, whose HTML is not JSON.
        HttpURLConst.BASEURL = server.url() + "/game.html?";
        try {
            RecordingMain main = start(RecordingMain.class).get();
            waitFor("the failure", () -> main.results.contains("init2:初始化失败"));
        } finally {
            HttpURLConst.BASEURL = top;
        }
    }
}

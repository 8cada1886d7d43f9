package com.synofen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlevio.platfrom.net.http.URLConstant;
import com.lanlevio.topsdk.ui.okhttp.utils.HttpURLConst;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 1: the native demo starts, both inits run against the stand-in and the login screen opens.
 */
public class MainActivityStartTest extends SdkTestSupport {

    /**
     * Records the init results MainActivity gets, then lets it act on them as it does.
     */
    public static class RecordingMain extends MainActivity {
        final List<String> results = new ArrayList<>();

        @Override
        public void onInitResult(int code, String msg) {
            results.add(code + ":" + msg);
            super.onInitResult(code, msg);
        }
    }

    @Test
    public void startShowsLoginTypeAfterBothInits() {
        RecordingMain main = Robolectric.buildActivity(RecordingMain.class).setup().get();
        dialog(main, "mflogintype");
        assertTrue(main.results.contains("1:初始化成功"));
        assertTrue(main.results.contains("41:" + server.url() + "/game.html"));
    }

    @Test
    public void startWithoutServerReportsInitFailure() {
        String platform = URLConstant.ZSBASE_URL;
        String top = HttpURLConst.BASEURL;
        URLConstant.ZSBASE_URL = "http://127.0.0.1:9/1/";
        HttpURLConst.BASEURL = "http://127.0.0.1:9/top";
        try {
            RecordingMain main = Robolectric.buildActivity(RecordingMain.class).setup().get();
            waitFor("two failures", () -> main.results.size() == 2);
            assertEquals("2:初始化失败", main.results.get(0).startsWith("2:YZX") ? main.results.get(1) : main.results.get(0));
            assertEquals("初始化错误,请检查您的基本参数是否配置正确", toast());
        } finally {
            URLConstant.ZSBASE_URL = platform;
            HttpURLConst.BASEURL = top;
        }
    }
}

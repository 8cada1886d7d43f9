/*
 * Checks two things the platform does on its own. First, an uncaught exception on any thread is
 * reported and then passed to the default handler that was set before the application started.
 * Second, the lifecycle handler marks the app as in the background once its activity stops. The
 * other test logs an analytics event before init and one after, and expects only the later one in
 * the TracingIO log. It also reads back a device record built from values the test sets.
 */
package com.lanlevio.platfrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.itf.YZXSDKListener;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalytics;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsDevice;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsSupport;
import com.lanlevio.platfrom.crash.AppLifecycleHandler;
import com.lanlevio.platfrom.log.YZXSDKLogger;
import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;
import com.synofen.game.SdkTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The manifest's application reports crashes and tells the background; analytics
 * events reach the analytics service after init, and the device record is filled.
 */
public class CrashAndAnalyticsTest extends SdkTestSupport {
    private static final List<Throwable> handedOn = new ArrayList<>();
    /**
     * Each onResult is stored as type:data, in arrival order.
     */
    private final List<String> results = new ArrayList<>();

    /** Stands for the system's handler, in place before the application starts. */
    @BeforeClass
    public static void systemHandler() {
        // Records the throwable instead of ending the process, so the test can see what was passed
        // on.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
    }

    private void listen() {
        // Only onResult records anything; the other callbacks are left empty.
        YZXSDK.getInstance().setSDKListener(new YZXSDKListener() {
            public void onResult(int type, String data) { results.add(type + ":" + data); }
            public void onLoginResult(NTToken token) { }
            public void onSwitchAccount() { }
            public void onSwitchAccount(String data) { }
            public void onLogout() { }
            public void onPayResult(int action, String msg) { }
            public void onAuthResult(NTToken token) { }
            public void onProductQueryResult(List<NTProductQueryResult> result) { }
        });
    }

    @Test
    public void crashIsReportedThenHandedOnAndBackgroundIsTold() throws Exception {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // With the activity set up, the app counts as in the foreground.
        assertFalse(AppLifecycleHandler.isApplicationInBackground());
        YZXSDK.getInstance().setActivity(game.get());
        listen();
        // The exception leaves the worker thread uncaught, so it goes through the default handler
        // chain.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        worker.start();
        // The uncaught handler runs on the worker before it ends, so after join handedOn is
        // already filled.
        worker.join();
        assertEquals("boom", handedOn.get(0).getMessage());
        // The crash report's answer arrives as result type 37 carrying the server's success JSON.
        waitFor("the report's answer", () -> results.contains("37:{\"code\":200,\"msg\":\"success\",\"data\":{}}"));
        game.stop();
        assertTrue(AppLifecycleHandler.isApplicationInBackground());
    }

    /**
     * The xhdpi qualifier gives a density of 320 dpi, the last value in the device record.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void analyticsAfterInitAndDeviceRecord() {
        YZXSDKLogger.isDebug = true;
        Activity game = Robolectric.buildActivity(Activity.class).create().get();
        // Sent before initialization; the log check below shows that it is not recorded.
        YZXAnalytics.getInstance().startLevel("1-1");
        listen();
        YZXSDK.getInstance().initialization(game);
        // Init is complete once result 41 carries the test server's game page URL.
        waitFor("platform init", () -> results.contains("41:" + server.url() + "/game.html"));
        YZXAnalytics.getInstance().pay("P1", 6.5, 65);
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TracingIO")) {
            events.add(item.msg);
        }
        assertEquals(Arrays.asList("pay P1 6.5 65"), events);

        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("12:34:56:78:9a:bc");
        shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // App id 1001 and channel 7 come back unchanged. The device id is the ANDROID_ID and the
        // MAC is the Wi-Fi one set above.
        YZXAnalyticsDevice device = YZXAnalyticsSupport.getInstance().collectDeviceInfo(game, "1001", "7", 0);
        assertEquals("1001 7 a1b2c3d4 12:34:56:78:9a:bc " + Build.MODEL + " 1 320", device.getAppID() + " "
                + device.getChannelID() + " " + device.getDeviceID() + " " + device.getMac() + " "
                + device.getDeviceType() + " " + device.getDeviceOS() + " " + device.getDeviceDpi());
    }
}

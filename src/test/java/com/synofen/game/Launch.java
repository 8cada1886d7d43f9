package com.synofen.game;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdato.DWebView;
import com.synofen.game.h5.WebviewActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The start of both programs in their host: builds the real activity with the stand-in server
 * running, lets the main looper run, and prints what the screen shows. Run with
 * mvn -q test -Dtest=Launch#mainActivity (or #webviewActivity).
 */
public class Launch extends SdkTestSupport {

    @Test
    public void mainActivity() throws Exception {
        startMain();
        printScreen();
    }

    @Test
    public void webviewActivity() throws Exception {
        WebviewActivity shell = start(WebviewActivity.class).get();
        // The shell's content holds one DWebView; its getView is the WebView the game page loads
        // into.
        final WebView page = (WebView) ((DWebView) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0)).getView();
        waitFor("the game page", () -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("WebviewActivity loaded " + url + " : "
                    + html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
        }
        printScreen();
    }
}

package com.synofen.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdato.DWebView;
import com.synofen.game.h5.WebviewActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start of both programs in their host: builds the real activity with the stand-in server
 * running, lets the main looper run, and prints what the screen shows. Run with
 * mvn -q test -Dtest=Launch#mainActivity (or #webviewActivity).
 */
public class Launch extends SdkTestSupport {

    @Test
    public void mainActivity() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog(main, "mflogintype");
        printScreen();
    }

    @Test
    public void webviewActivity() throws Exception {
        WebviewActivity shell = Robolectric.buildActivity(WebviewActivity.class).setup().get();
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

    /**
     * Every window on screen, top last, with the texts of its visible views.
     */
    private static void printScreen() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object root : (List<?>) views.get(instance)) {
            System.out.println("== window " + root.getClass().getSimpleName());
            print((View) root, "  ");
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (v instanceof EditText && text.isEmpty() && t.getHint() != null) {
                text = "(" + t.getHint() + ")";
            }
            if (v instanceof CheckBox) {
                text = (((CheckBox) v).isChecked() ? "[x] " : "[ ] ") + text;
            }
            if (!text.isEmpty()) {
                System.out.println(indent + v.getClass().getSimpleName() + ": " + text.replace('\n', ' '));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}

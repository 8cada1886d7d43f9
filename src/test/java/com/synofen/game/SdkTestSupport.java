package com.synofen.game;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.verify.NTToken;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Base of the tests: one stand-in server per sandbox, the SDK pointed at it, and small helpers
 * to drive the screens the way a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {

    /**
     * Static, so every test of the sandbox shares one server with its accounts, orders and
     * settings; a test that changes a setting resets it.
     */
    protected static final StandInServer server = StandInServer.start();

    static {
        // Set as the class loads, so it is in place before any test starts the SDK.
        System.setProperty("yzx.api.host", server.url());
    }

    /**
     * The native demo, recording each result it gets ("init1:msg", "login4", "role37",
     * "logout") before acting on it as it does.
     */
    public static class RecordingMain extends MainActivity {
        public final List<String> results = new ArrayList<>();

        @Override
        public void onInitResult(int code, String msg) {
            // Recorded before super, so the entry exists even when super opens another screen or
            // throws.
            results.add("init" + code + ":" + msg);
            super.onInitResult(code, msg);
        }

        @Override
        public void onLoginResult(int code, NTToken token) {
            results.add("login" + code);
            super.onLoginResult(code, token);
        }

        @Override
        public void onSubmitExtraDataResult(int code) {
            results.add("role" + code);
            super.onSubmitExtraDataResult(code);
        }

        @Override
        public void onLogout() {
            results.add("logout");
            super.onLogout();
        }
    }

    /**
     * Lets the main looper and the clock run until the condition holds; requests go to the
     * stand-in on other threads meanwhile.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock limit of 15 s, because idle moves only the looper's clock.
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            // Runs queued main-thread work and moves its clock 100 ms; the sleep gives the HTTP
            // threads real time to answer.
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more pass runs what the awaited change posted before the caller goes on.
        idle(0);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The dialog fragment shown under the tag, waiting until it is on screen.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends DialogFragment> T dialog(final Activity activity, final String tag) {
        waitFor("dialog " + tag, () -> {
            DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        // Looked up again after the wait, since the lambda cannot hand its result out.
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected static boolean showing(Activity activity, String tag) {
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.getDialog() != null && f.getDialog().isShowing();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(View root, String idName) {
        // Ids are looked up by name through ResourceUtil; a missing one fails the test here rather
        // than later with a null.
        T v = (T) root.findViewById(ResourceUtil.getId(root.getContext(), idName));
        assertNotNull("no view " + idName, v);
        return v;
    }

    protected static <T extends View> T view(DialogFragment dialog, String idName) {
        return view(dialog.getDialog().getWindow().getDecorView(), idName);
    }

    /**
     * Taps the view as a user would, after the half second CheckDoubleClick needs between two
     * screens; it reads the real clock, which the looper does not advance.
     */
    protected static void click(View root, String idName) {
        View v = view(root, idName);
        // 510 ms of real time since the last tap, then 600 ms of looper time for what the click
        // posts.
        pause();
        v.performClick();
        idle(600);
    }

    protected static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void click(DialogFragment dialog, String idName) {
        click(dialog.getDialog().getWindow().getDecorView(), idName);
    }

    protected static void click(Activity activity, String idName) {
        click(activity.getWindow().getDecorView(), idName);
    }

    /**
     * Pays by the pay sheet's button and returns the new top order. The stand-in is held
     * meanwhile, so its answer and the status query after it wait until the caller has decided
     * on the order (server.markPaid or not).
     */
    protected static String payWith(DialogFragment pay, String button) throws InterruptedException {
        String before = server.lastTopOrder();
        pause();
        // handle() on the server is synchronized on it, so the pay request waits until this block
        // ends.
        synchronized (server) {
            view(pay, button).performClick();
            idle(600);
        }
        // At most 1500 x 10 ms = 15 s for the new order number to appear.
        for (int i = 0; i < 1500 && Objects.equals(before, server.lastTopOrder()); i++) {
            Thread.sleep(10);
        }
        assertNotEquals(before, server.lastTopOrder());
        return server.lastTopOrder();
    }

    protected static void type(DialogFragment dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    protected static String text(View root, String idName) {
        return ((TextView) view(root, idName)).getText().toString();
    }

    protected static String text(DialogFragment dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Starts a program as a user would: half a second after the last screen of the test before.
     */
    protected static <T extends Activity> ActivityController<T> start(Class<T> type) {
        // Keeps CheckDoubleClick from dropping the first tap after the previous test's last one.
        pause();
        return Robolectric.buildActivity(type).setup();
    }

    /**
     * Starts the native demo and waits for the login-type dialog its start opens.
     */
    protected static MainActivity startMain() {
        MainActivity main = start(MainActivity.class).get();
        dialog(main, "mflogintype");
        return main;
    }

    /**
     * Logs in as a new visitor from the open login-type dialog and waits for the platform token.
     */
    protected static NTToken visitorLogin(Activity activity) {
        click(dialog(activity, "mflogintype"), "yzx_top_slogin_visitor");
        // The openid is awaited as well, since a token alone is not yet enough for the pay calls.
        waitFor("platform token", () -> YZXSDK.getInstance().getNTToken() != null
                && YZXSDK.getInstance().getNTToken().getOpenid() != null);
        return YZXSDK.getInstance().getNTToken();
    }

    /**
     * Prints every window on screen, top last, with the texts of its visible views.
     */
    protected static void printScreen() throws Exception {
        // WindowManagerGlobal and its mViews are hidden, so they are reached by reflection; the
        // list holds each window root in the order added.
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
        // A view that is not visible is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            // An empty EditText prints its hint in brackets, so empty fields still show what they
            // are for.
            if (v instanceof EditText && text.isEmpty() && t.getHint() != null) {
                text = "(" + t.getHint() + ")";
            }
            if (v instanceof CheckBox) {
                text = (((CheckBox) v).isChecked() ? "[x] " : "[ ] ") + text;
            }
            // Views with no text are left out of the print.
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

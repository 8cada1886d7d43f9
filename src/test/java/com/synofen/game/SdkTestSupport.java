package com.synofen.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Base of the tests: one stand-in server per sandbox, the SDK pointed at it, and small helpers
 * to drive the screens the way a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {

    protected static final StandInServer server = StandInServer.start();

    static {
        System.setProperty("yzx.api.host", server.url());
    }

    /**
     * Lets the main looper and the clock run until the condition holds; requests go to the
     * stand-in on other threads meanwhile.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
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
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected static boolean showing(Activity activity, String tag) {
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.getDialog() != null && f.getDialog().isShowing();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(View root, String idName) {
        T v = (T) root.findViewById(ResourceUtil.getId(root.getContext(), idName));
        assertNotNull("no view " + idName, v);
        return v;
    }

    protected static <T extends View> T view(DialogFragment dialog, String idName) {
        return view(dialog.getDialog().getWindow().getDecorView(), idName);
    }

    protected static void click(View root, String idName) {
        View v = view(root, idName);
        v.performClick();
        idle(600);
    }

    protected static void click(DialogFragment dialog, String idName) {
        click(dialog.getDialog().getWindow().getDecorView(), idName);
    }

    protected static void type(DialogFragment dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    protected static String text(DialogFragment dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

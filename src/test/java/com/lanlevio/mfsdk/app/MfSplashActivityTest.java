package com.lanlevio.mfsdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.synofen.game.SdkTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/**
 * A game's splash shows, fades in, then goes on at once with its permissions held, or asks
 * for the missing ones and goes on once with either answer.
 */
public class MfSplashActivityTest extends SdkTestSupport {

    /** What a game writes: it only counts how often the splash tells it to go on. */
    public static class GameSplash extends MfSplashActivity {
        /**
         * Counts onMfSplashStop calls; each splash must reach exactly one.
         */
        int stops;

        @Override
        public void onMfSplashStop() {
            stops++;
        }
    }

    private static GameSplash fadeIn() {
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        // The splash view is visible as soon as the activity is set up.
        assertEquals(View.VISIBLE, view(splash.getWindow().getDecorView(), "yzx_spl").getVisibility());
        // Lets the fade-in run out before stops and permission requests are checked.
        idle(1600);
        return splash;
    }

    @Test
    public void heldPermissionsGoStraightOn() {
        // All nine are held, so the splash asks for nothing and goes on at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_COARSE_LOCATION);
        GameSplash splash = fadeIn();
        assertEquals(1, splash.stops);
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreAskedAndEitherAnswerGoesOnOnce() {
        // First the overlay is refused and the rest granted, then the overlay alone is granted.
        for (boolean overlayToo : new boolean[] {false, true}) {
            // A new splash on each pass. On the second pass only the overlay is still missing,
            // because the first pass granted the rest at the application.
            GameSplash splash = fadeIn();
            PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            assertEquals(0, splash.stops);
            // Java fills int arrays with 0, which is PERMISSION_GRANTED, so only the refused entry
            // needs setting.
            int[] answers = new int[asked.requestedPermissions.length];
            for (int i = 0; i < answers.length; i++) {
                String perm = asked.requestedPermissions[i];
                if (overlayToo || !perm.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
                } else {
                    answers[i] = PackageManager.PERMISSION_DENIED;
                }
            }
            // Delivered by hand, as nothing answers the request in the test.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
            // Exactly one go-on, whether the overlay was refused or granted.
            assertEquals(1, splash.stops);
        }
    }
}

/*
 * Follows a fresh install's first start through LauncherActivity and IntroActivity, reading the
 * intro flag from Prefs between the steps, and checks how the intro's permission page marks the
 * answers to its permission request. next pops the next activity a given screen started.
 */
package com.pelrafen.an3.screens.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.intro.IntroActivity;
import com.pelrafen.an3.screens.servers.ServersActivity;
import com.pelrafen.an3.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

/** The launcher routes a fresh install through the intro, which ends on the server list. */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {

    private static Prefs prefs() {
        return App.requirePrefs((App) RuntimeEnvironment.getApplication());
    }

    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aFreshInstallGoesThroughTheIntroToTheServerList() {
        // With the intro flag unset the launcher starts the intro and finishes itself, leaving the
        // flag unset.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent intro = next(launcher);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertFalse(prefs().isIntroShown());

        Activity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        // Skipping the intro opens the server list and sets the flag, and that flag is what sends
        // the next launcher start straight to the list.
        introActivity.findViewById(R.id.intro_skip).performClick();
        assertEquals(ServersActivity.class.getName(), next(introActivity).getComponent().getClassName());
        assertTrue(prefs().isIntroShown());

        // the intro is shown once: the next start goes straight to the server list
        Activity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(ServersActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void theIntroMarksEachGrantedPermissionOnItsOwnIcon() {
        // Only the camera is granted beforehand; the answer given further down denies every other
        // permission requested.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Next moves to the permissions page, and idling the looper lets that page settle before
        // its request button is clicked.
        intro.findViewById(R.id.intro_next).performClick();
        ShadowLooper.idleMainLooper();
        intro.findViewById(R.id.fragment_permissions_request).performClick();

        // the system's answer: the others are denied
        String[] denied = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] answers = new int[denied.length];
        java.util.Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        ((RxPermissionsFragment) intro.getSupportFragmentManager().findFragmentByTag("RxPermissions")).onRequestPermissionsResult(42, denied, answers);

        // A color filter marks a granted permission's icon: the camera icon must have one, the
        // denied microphone and location icons none.
        assertNotNull(((ImageView) intro.findViewById(R.id.fragment_permissions_camera_icon)).getColorFilter());
        assertNull(((ImageView) intro.findViewById(R.id.fragment_permissions_mic_icon)).getColorFilter());
        assertNull(((ImageView) intro.findViewById(R.id.fragment_permissions_location_icon)).getColorFilter());
    }
}

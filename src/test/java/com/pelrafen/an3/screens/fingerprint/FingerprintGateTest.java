/*
 * Checks the fingerprint gate in front of the launcher, using Robolectric's biometric shadows.
 * enableFingerprint turns the gate on in Prefs and makes the BiometricManager shadow report that
 * authentication is possible; launchAndAnswer then starts the launcher, builds the
 * FingerprintActivity it asked for, lets a Runnable answer the prompt and hands the gate's result
 * back to the launcher. nextScreen then shows where the launcher went, if anywhere.
 */
package com.pelrafen.an3.screens.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

import com.pelrafen.an3.App;
import com.pelrafen.an3.screens.launcher.LauncherActivity;
import com.pelrafen.an3.screens.servers.ServersActivity;
import com.pelrafen.an3.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;

/** With the fingerprint enabled, the launcher asks for it first and goes on only when it is given. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintGateTest {

    @Before
    public void enableFingerprint() {
        Prefs prefs = App.requirePrefs((App) RuntimeEnvironment.getApplication());
        prefs.setIntroShown(true);
        prefs.setFingerprintEnabled(true);
        // The BiometricManager shadow is set to report that authentication is possible.
        BiometricManager biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((ShadowBiometricManager) Shadow.extract(biometrics)).setCanAuthenticate(true);
    }

    /** Runs the launcher up to the prompt, lets the "hardware" answer, and hands the result back. */
    private Activity launchAndAnswer(Runnable hardware) throws InterruptedException {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        ShadowActivity shadow = Shadows.shadowOf(launcher.get());
        // The launcher must start the gate for a result with request code 343; the gate's answer
        // is later delivered against this same request.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(FingerprintActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(343, request.requestCode);

        ActivityController<FingerprintActivity> gate = Robolectric.buildActivity(FingerprintActivity.class, request.intent).setup();
        // Idling the main looper lets the gate reach its prompt, so a prompt session exists when
        // the Runnable answers it.
        ShadowLooper.idleMainLooper();
        hardware.run();
        // the library answers on its own thread, then posts to the main thread
        for (int i = 0; i < 50 && !gate.get().isFinishing(); i++) {
            // Polls up to 50 times with 100 ms sleeps, about five seconds in all, idling the main
            // looper each round so the posted answer runs.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(gate.get().isFinishing());
        ShadowActivity gateShadow = Shadows.shadowOf(gate.get());
        // receiveResult gives the launcher the gate's result code and data, as the system would
        // once the gate finishes.
        shadow.receiveResult(request.intent, gateShadow.getResultCode(), gateShadow.getResultIntent());
        return launcher.get();
    }

    /** The screen the launcher opened after the gate, if any. */
    private static Intent nextScreen(Activity launcher) {
        // Any further start of FingerprintActivity is skipped, so the intent returned is the first
        // other screen opened, or null when there is none.
        Intent next;
        do next = Shadows.shadowOf(launcher).getNextStartedActivity();
        while (next != null && next.getComponent().getClassName().equals(FingerprintActivity.class.getName()));
        return next;
    }

    @Test
    public void aGivenFingerprintGoesOnToTheServerList() throws Exception {
        Activity launcher = launchAndAnswer(ShadowBiometricPrompt::authenticateCurrentSessionSuccessfully);
        Intent next = nextScreen(launcher);
        assertEquals(ServersActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCancelledPromptOrNoEnrolledFingerprintClosesTheApp() throws Exception {
        Activity launcher = launchAndAnswer(() -> ShadowBiometricPrompt.authenticateCurrentSessionWithError(
                BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "cancelled"));
        // A cancelled prompt must finish the launcher without opening any other screen.
        assertTrue(launcher.isFinishing());
        assertEquals(null, nextScreen(launcher));
        // with no fingerprint enrolled the gate closes too, instead of staying open
        launcher = launchAndAnswer(() -> ShadowBiometricPrompt.authenticateCurrentSessionWithError(
                BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS, "none enrolled"));
        // The second launch builds a new launcher and gate, so its result is checked apart from
        // the first one's.
        assertTrue(launcher.isFinishing());
        assertEquals(null, nextScreen(launcher));
    }
}

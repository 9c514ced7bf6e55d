package com.pelrafen.an3.screens.onecam;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.google.android.material.chip.ChipGroup;
import com.pelrafen.an3.R;
import com.pelrafen.an3.views.Joystick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/** J18: the PTZ controls of the camera screen, on the PTZ camera 1 "Gate" and on camera 2 "Parking" (no PTZ). */
@RunWith(RobolectricTestRunner.class)
public class PtzControlsTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** From the start (server list, main screen) to the screen of the camera on the index-th tile. */
    static CameraActivity openTile(int index) throws Exception {
        return openTile(index, "axxonnext");
    }

    /** The same on a stand-in server of the given kind. */
    static CameraActivity openTile(int index, String kind) throws Exception {
        return Robolectric.buildActivity(CameraActivity.class, CameraScreenTest.tapCamera(index, kind)).setup().visible().get();
    }

    static Boolean logged(String text) {
        return StandInServer.log().stream().anyMatch(line -> line.contains(text)) ? true : null;
    }

    /** PTZ on from the menu; the controls show once the session is held. */
    private static View ptzOn(CameraActivity camera) throws Exception {
        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        View controls = camera.findViewById(R.id.ptzContainer);
        assertNotNull("the controls show", await(() -> controls.getVisibility() == View.VISIBLE ? true : null));
        assertNotNull("inside a session", logged("acquired on camera 1"));
        return controls;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Lays the joystick out at 400 px and drags its knob up from the centre, holding it there. */
    static void pushUp(Joystick joystick) {
        joystick.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        joystick.layout(0, 0, 400, 400);
        touch(joystick, MotionEvent.ACTION_DOWN, 200, 200);
        touch(joystick, MotionEvent.ACTION_MOVE, 200, 100); // up
    }

    @Test
    public void aJoystickMoveIsSentToTheServerInsideTheSession() throws Exception {
        CameraActivity camera = openTile(0);
        View controls = ptzOn(camera);
        Joystick joystick = controls.findViewById(R.id.joystick);
        assertEquals(View.VISIBLE, joystick.getVisibility());
        pushUp(joystick);
        assertNotNull("the move reaches the server", await(() -> logged("ptz move on camera 1")));
        touch(joystick, MotionEvent.ACTION_UP, 200, 100);

        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        assertNotNull("PTZ off releases the session", await(() -> logged("released on camera 1")));
        assertEquals("and hides the controls", View.GONE, controls.getVisibility());
    }

    private static View chip(ChipGroup presets, String text) {
        for (int i = 0; i < presets.getChildCount(); i++) {
            if (((TextView) presets.getChildAt(i)).getText().toString().equals(text)) return presets.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aPresetAddedUnderANameIsListedGoneToAndRemoved() throws Exception {
        CameraActivity camera = openTile(0);
        View controls = ptzOn(camera);
        controls.findViewById(R.id.rbModePresets).performClick();
        ChipGroup presets = controls.findViewById(R.id.cgPresets);
        View add = await(() -> chip(presets, camera.getString(R.string.add_ptz_preset)));
        assertNotNull("the camera's presets are listed", chip(presets, "Road"));

        add.performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(dialog).setText("Tower");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertNotNull("the preset is kept on the server", await(() -> logged("ptz preset/set on camera 1 preset 0")));

        controls.findViewById(R.id.rbModeJoystick).performClick();
        controls.findViewById(R.id.rbModePresets).performClick();
        View tower = await(() -> chip(presets, "Tower"));
        tower.performClick();
        assertNotNull("going to it is sent", await(() -> logged("ptz preset/go on camera 1 preset 0")));

        ((com.google.android.material.chip.Chip) tower).performCloseIconClick();
        ShadowLooper.idleMainLooper();
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        assertNotNull("its close icon removes it", await(() -> logged("ptz preset/remove on camera 1 preset 0")));
    }

    @Test
    public void onACameraWithoutPtzTheControlsDoNotOpen() throws Exception {
        CameraActivity camera = openTile(1);
        assertTrue("camera 2", camera.getIntent().getStringExtra("CAMERA_ID").contains("DeviceIpint.2/"));
        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, camera.findViewById(R.id.ptzContainer).getVisibility());
        assertFalse("no session is asked for", StandInServer.log().stream().anyMatch(line -> line.contains("acquired on camera")));
    }
}

package com.pelrafen.an3.screens.onecam;

import static com.pelrafen.an3.screens.onecam.PtzControlsTest.logged;
import static com.pelrafen.an3.screens.onecam.PtzControlsTest.touch;
import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.MotionEvent;
import android.view.View;

import com.pelrafen.an3.R;
import com.pelrafen.an3.views.Joystick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.StandInServer;

/** On the Intellect kind: the PTZ controls of its PTZ camera 1 "Gate" send the joystick's moves and zoom out as telemetry commands. */
@RunWith(RobolectricTestRunner.class)
public class IntellectPtzTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    @Test
    public void joystickMovesAndZoomOutReachTheServerAsTelemetryCommands() throws Exception {
        CameraActivity camera = PtzControlsTest.openTile(0, "intellect");
        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        View controls = camera.findViewById(R.id.ptzContainer);
        assertNotNull("the controls show", await(() -> controls.getVisibility() == View.VISIBLE ? true : null));
        Joystick joystick = controls.findViewById(R.id.joystick);
        // Drags the knob from the centre (200, 200) of the 400 px joystick to (200, 100), straight
        // up.
        PtzControlsTest.pushUp(joystick);
        assertNotNull("the move reaches the server", await(() -> logged("ptz UP on camera 1")));
        // Lets go at the point the knob was dragged to, ending the move.
        touch(joystick, MotionEvent.ACTION_UP, 200, 100);

        // in speed mode the arrow on top sends UP too
        long ups = PtzControlsTest.count("ptz UP on camera 1");
        View up = PtzControlsTest.pressArrowUp(controls, joystick);
        assertNotNull("the arrow on top tilts up", await(() -> PtzControlsTest.count("ptz UP on camera 1") > ups ? true : null));
        touch(up, MotionEvent.ACTION_UP, 10, 10);
        // Searches the whole log, so neither the drag nor the arrow may have sent a pan.
        assertFalse("and never pans", StandInServer.log().stream().anyMatch(line -> line.contains("ptz RIGHT") || line.contains("ptz LEFT")));

        controls.findViewById(R.id.rbModeGestures).performClick();
        // Held 150 ms, past the 100 ms a PTZ start waits, so the command is sent before the
        // release.
        PtzControlsTest.pressAndLetGo(controls.findViewById(R.id.rbZoomOut));
        assertNotNull("zoom out is sent", await(() -> logged("ptz ZOOM_OUT on camera 1")));
    }
}

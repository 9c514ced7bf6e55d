package com.pelrafen.an3.screens.onecam;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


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

/** The PTZ controls of the camera screen, on the PTZ camera 1 "Gate" and on camera 2 "Parking" (no PTZ): moves, presets, gestures. */
@RunWith(RobolectricTestRunner.class)
public class PtzControlsTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** From the start (server list, main screen) to the screen of the camera on the index-th tile. */
    static CameraActivity openTile(int index) throws Exception {
        // Uses the axxonnext kind by default; the intellect tests pass their own kind.
        return openTile(index, "axxonnext");
    }

    /** The same on a stand-in server of the given kind. */
    static CameraActivity openTile(int index, String kind) throws Exception {
        // setup() runs the activity's lifecycle, and visible() shows it so its views can be found
        // and touched.
        return Robolectric.buildActivity(CameraActivity.class, CameraScreenTest.tapCamera(index, kind)).setup().visible().get();
    }

    static Boolean logged(String text) {
        // Matches any line containing the text; true or null, never false, so that await treats
        // "not yet" as null and keeps polling.
        return StandInServer.log().stream().anyMatch(line -> line.contains(text)) ? true : null;
    }

    /** How many of the stand-in's log lines contain the text. */
    static long count(String text) {
        return StandInServer.log().stream().filter(line -> line.contains(text)).count();
    }

    /** The pan and tilt of camera 1 that the stand-in logged last for a move. */
    static double[] lastMove() {
        // reduce keeps the last matching line; with no match the line is empty and the find below
        // fails the test, with that line as its message.
        String line = StandInServer.log().stream().filter(l -> l.contains("ptz move on camera 1")).reduce((a, b) -> b).orElse("");
        // Each group takes an optionally signed decimal, e.g. "pan -0.5 tilt 1.25" gives -0.5 and
        // 1.25.
        Matcher at = Pattern.compile("pan (-?[\\d.]+) tilt (-?[\\d.]+)").matcher(line);
        assertTrue(line, at.find());
        // Index 0 is pan and index 1 is tilt, as the first test reads them.
        return new double[]{Double.parseDouble(at.group(1)), Double.parseDouble(at.group(2))};
    }

    /** PTZ on from the menu; the controls show once the session is held. */
    private static View ptzOn(CameraActivity camera) throws Exception {
        // The same menu item turns PTZ off again when clicked a second time, as the first test
        // does.
        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        View controls = camera.findViewById(R.id.ptzContainer);
        assertNotNull("the controls show", await(() -> controls.getVisibility() == View.VISIBLE ? true : null));
        // The session must already be acquired by the time the controls show.
        assertNotNull("inside a session", logged("acquired on camera 1"));
        return controls;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        // The coordinates are in the receiving view's own frame, since the event is dispatched
        // straight to it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Presses the button, holds it longer than the 100 ms a PTZ start waits, and lets go of it. */
    static void pressAndLetGo(View button) throws InterruptedException {
        // Touches the button's centre, so both events land inside it.
        touch(button, MotionEvent.ACTION_DOWN, button.getWidth() / 2f, button.getHeight() / 2f);
        // 150 ms is longer than the 100 ms delay before a PTZ start, so the start is not cut short
        // by the release.
        Thread.sleep(150);
        touch(button, MotionEvent.ACTION_UP, button.getWidth() / 2f, button.getHeight() / 2f);
        // Runs the main-thread work the press and release queued before the caller checks the log.
        ShadowLooper.idleMainLooper();
    }

    /** Lays the joystick out at 400 px and drags its knob up from the centre, holding it there. */
    static void pushUp(Joystick joystick) {
        // Exact 400 × 400 specs give a known centre at (200, 200) for the drag below.
        joystick.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        joystick.layout(0, 0, 400, 400);
        touch(joystick, MotionEvent.ACTION_DOWN, 200, 200);
        // Moving y from 200 to 100 puts the knob 100 px above the centre.
        touch(joystick, MotionEvent.ACTION_MOVE, 200, 100); // up
    }

    /**
     * Switches the laid-out joystick to its speed mode and presses the arrow on top of it; returns
     * that arrow, still pressed.
     */
    static View pressArrowUp(View controls, Joystick joystick) {
        // The mode button switches the joystick to speed mode, which shows the arrows.
        controls.findViewById(R.id.btnJoystickMode).performClick();
        // Laid out again after the switch, so the arrows get real positions to compare.
        joystick.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        joystick.layout(0, 0, 400, 400);
        ViewGroup arrows = joystick.findViewById(R.id.cursor);
        assertEquals(View.VISIBLE, arrows.getVisibility());
        View top = arrows.getChildAt(0);
        // Keeps the child with the smallest top, the one highest up; on a tie the earlier child
        // stays.
        for (int i = 1; i < arrows.getChildCount(); i++) if (arrows.getChildAt(i).getTop() < top.getTop()) top = arrows.getChildAt(i);
        // (10, 10) is in the arrow's own frame, just inside its top-left corner.
        touch(top, MotionEvent.ACTION_DOWN, 10, 10);
        return top;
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

        // the stick's stop follows its move; then, in speed mode, the arrow on top tilts the camera up
        assertNotNull(await(() -> count("ptz move on camera 1") >= 2 ? true : null));
        // Records the values after the stop, so the arrow's effect is measured against them.
        double[] before = lastMove();
        View up = pressArrowUp(controls, joystick);
        // Index 1 is tilt; it must grow past the value logged before the arrow was pressed.
        assertNotNull("the arrow on top tilts the camera up", await(() -> lastMove()[1] > before[1] ? true : null));
        // The pan must stay the same within 1e-9.
        assertEquals("and does not pan it", before[0], lastMove()[0], 1e-9);
        touch(up, MotionEvent.ACTION_UP, 10, 10);

        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        // The release is checked first, then the controls' visibility.
        assertNotNull("PTZ off releases the session", await(() -> logged("released on camera 1")));
        assertEquals("and hides the controls", View.GONE, controls.getVisibility());
    }

    /**
     * Returns the first chip whose text equals the given text, or null so await keeps polling
     * until the chips are loaded.
     */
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
        // The add chip is found by its string resource; waiting for it waits for the presets page
        // to fill.
        View add = await(() -> chip(presets, camera.getString(R.string.add_ptz_preset)));
        assertNotNull("the camera's presets are listed", chip(presets, "Road"));

        add.performClick();
        // Lets the click's queued work run, so the name dialog exists before it is fetched.
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(dialog).setText("Tower");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        // The new preset is stored on the server as preset 0.
        assertNotNull("the preset is kept on the server", await(() -> logged("ptz preset/set on camera 1 preset 0")));

        // Leaves the presets page and comes back; the await below then waits for a chip named
        // Tower.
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
    public void aPointMoveZoomOutAndAnAreaZoomAreSentFromTheGesturesPage() throws Exception {
        CameraActivity camera = openTile(0);
        View controls = ptzOn(camera);
        controls.findViewById(R.id.rbModeGestures).performClick();
        View picture = camera.findViewById(R.id.ivImage);
        // Both arrays receive x and y from getLocationInWindow.
        int[] frameAt = new int[2], pictureAt = new int[2];

        // a tap a quarter across the picture, half down, turns the camera to that point: left, not up or down
        controls.findViewById(R.id.rbPointMove).performClick();
        ShadowLooper.idleMainLooper();
        picture.getLocationInWindow(pictureAt);
        View window = camera.getWindow().getDecorView();
        // A quarter of the way across and half way down, in window coordinates, because the touch
        // is dispatched to the decor view.
        float x = pictureAt[0] + picture.getWidth() / 4f, y = pictureAt[1] + picture.getHeight() / 2f;
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        // Left of centre gives a negative pan, and half way down gives a tilt of 0.0.
        assertNotNull("the point is sent", await(() -> logged("ptz move/point on camera 1: pan -15.0 tilt 0.0")));
        touch(window, MotionEvent.ACTION_UP, x, y);

        pressAndLetGo(controls.findViewById(R.id.rbZoomOut));
        // Pressing sends a zoom of -1.00 and letting go sends 0.00, the stop.
        assertNotNull("zoom out is sent", await(() -> logged("ptz zoom on camera 1 by -1.00")));
        assertNotNull("and stopped", await(() -> logged("ptz zoom on camera 1 by 0.00")));

        // the area frame shows centred on the picture, and the area sent is its place on the picture
        controls.findViewById(R.id.rbAreaZoom).performClick();
        View frame = controls.findViewById(R.id.zoomArea);
        // Waits until the frame is shown and has a width, since a frame that is not yet laid out
        // reports 0.
        assertNotNull("the frame is laid out", await(() -> frame.isShown() && frame.getWidth() > 0 ? true : null));
        ShadowLooper.idleMainLooper();
        frame.getLocationInWindow(frameAt);
        picture.getLocationInWindow(pictureAt);
        // Every value of the area is divided by the picture's width, its heights too; e.g. with a
        // 1000 px picture and a frame 250 px from its left, x is 0.250.
        float side = picture.getWidth();
        // Allows 1 px of difference between the frame's centre and the picture's centre.
        assertEquals(pictureAt[0] + picture.getWidth() / 2f, frameAt[0] + frame.getWidth() / 2f, 1);
        assertEquals(pictureAt[1] + picture.getHeight() / 2f, frameAt[1] + frame.getHeight() / 2f, 1);
        frame.findViewById(R.id.btnApply).performClick();
        String area = String.format(java.util.Locale.ROOT, "ptz zoom/area on camera 1 x %.3f y %.3f w %.3f h %.3f",
                (frameAt[0] - pictureAt[0]) / side, (frameAt[1] - pictureAt[1]) / side, frame.getWidth() / side, frame.getHeight() / side);
        assertNotNull(area, await(() -> logged(area)));
    }

    @Test
    public void onACameraWithoutPtzTheControlsDoNotOpen() throws Exception {
        // The second tile holds camera 2 "Parking", which has no PTZ.
        CameraActivity camera = openTile(1);
        assertTrue("camera 2", camera.getIntent().getStringExtra("CAMERA_ID").contains("DeviceIpint.2/"));
        assertFalse("the menu has no PTZ item", CameraScreenTest.menuItem(camera, CameraActivity.MENU_PTZ).isVisible());
        assertEquals(View.GONE, camera.findViewById(R.id.ptzContainer).getVisibility());
        // Checks that no session was acquired on any camera, not just on camera 2.
        assertFalse("no session is asked for", StandInServer.log().stream().anyMatch(line -> line.contains("acquired on camera")));
    }
}

package com.pelrafen.an3.screens.onecam;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.clickable;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.server.ClientHolder;
import app.storage2.Repository;

import com.google.android.material.chip.ChipGroup;
import com.pelrafen.an3.R;
import com.pelrafen.an3.model.DewarpState;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;
import com.pelrafen.an3.views.dewarper.DewarpView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.StandInServer;

/** The fisheye camera of the stand-in's layout, dewarped from its menu item; a drag turns the drawn view, a pinch zooms it, and the view is kept for the camera. */
@RunWith(RobolectricTestRunner.class)
public class DewarpTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** One finger from (x0, y0) to (x1, y1) in eight moves. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 8; i++) touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Two fingers on a line through (500, 500), the given spans apart, one event for each span. */
    private static void pinch(View view, int... spans) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < spans.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN : i == spans.length - 1 ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            for (int f = 0; f < 2; f++) {
                fingers[f].id = f;
                fingers[f].toolType = MotionEvent.TOOL_TYPE_FINGER;
                at[f].x = 500 + (f == 0 ? -spans[i] : spans[i]) / 2f;
                at[f].y = 500;
            }
            if (i == 0) touch(view, MotionEvent.ACTION_DOWN, at[0].x, 500);
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action | (action == MotionEvent.ACTION_MOVE ? 0 : 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(view, MotionEvent.ACTION_UP, 500 - spans[spans.length - 1] / 2f, 500);
    }

    /** The dewarp item is shown under its name, and a tap on it dewarps the picture. */
    private static DewarpView dewarp(CameraActivity camera) {
        MenuItem item = CameraScreenTest.menuItem(camera, CameraActivity.MENU_PTZ);
        assertTrue("the dewarp item is shown", item.isVisible());
        assertEquals(camera.getString(R.string.camera_dewarp), item.getTitle().toString());
        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        DewarpView dewarp = camera.findViewById(R.id.div_dewarper);
        assertEquals(View.VISIBLE, dewarp.getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.ivImage).getVisibility());
        return dewarp;
    }

    @Test
    public void theFisheyeLayoutsCameraIsDewarpedAndADragIsKeptForTheCamera() throws Exception {
        MainActivity main = ConnectTest.openMain("root:root");
        ChipGroup layouts = main.findViewById(R.id.layoutsChipGroup);
        View fisheye = await(() -> layouts.getChildCount() > 0 ? layouts.getChildAt(layouts.getChildCount() - 1) : null);
        fisheye.performClick();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        View tile = await(() -> {
            ConnectTest.layOut(list, 4000);
            return list.getChildCount() == 1 ? list.getChildAt(0) : null;
        });
        clickable(tile).performClick();
        Intent opened = await(() -> Shadows.shadowOf(main).getNextStartedActivity());
        // the server's layout marks Lobby as a panomorph lens and hands its view on
        assertEquals(1.4f, opened.getFloatExtra("dewarZoom", 0f), 1e-3);

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, opened).setup().visible().get();
        DewarpView dewarp = dewarp(camera);
        assertEquals(Math.toDegrees(0.52), dewarp.getDewarpState().mAngleAlt, 0.1);

        // the view is drawn as corrected() gives it: its altitude turns it around the dome's axis
        DewarpState drawn = dewarp.getDewarpState().corrected();
        dewarp.layout(0, 0, 1000, 1000);
        drag(dewarp, 500, 500, 200, 500);
        DewarpState turned = dewarp.getDewarpState().corrected();
        assertEquals("a drag across turns the drawn view", 90 * (500 - 200) / 1000f, turned.mAngleAlt - drawn.mAngleAlt, 1);
        assertEquals(drawn.mAngleLon, turned.mAngleLon, 1e-3);
        // the layout's view is tilted as far as it is drawn: a short drag down tilts it back toward the dome's axis, one up as far again
        drag(dewarp, 500, 500, 500, 660);
        assertEquals("a drag down tilts the drawn view", -90 * 160 / 1000f, dewarp.getDewarpState().corrected().mAngleLon - turned.mAngleLon, 1);
        drag(dewarp, 500, 660, 500, 500);
        assertEquals(turned.mAngleLon, dewarp.getDewarpState().corrected().mAngleLon, 1);
        // spreading two fingers zooms in: the layout's 1.4 comes down to a drawn scale inside 0.1..1
        pinch(dewarp, 200, 300, 400, 500, 600, 600);
        float scale = dewarp.getDewarpState().scale;
        assertTrue(scale > 0.1f && scale < turned.scale);
        assertEquals(scale, dewarp.getDewarpState().corrected().scale, 1e-3);
        float lon = dewarp.getDewarpState().mAngleLon;
        float alt = dewarp.getDewarpState().mAngleAlt;

        long serverId = instance(ClientHolder.class).getClient().getServer().getId();
        DewarpState row = instance(Repository.class).getDewarpState(serverId, opened.getStringExtra("CAMERA_ID"));
        assertEquals(lon, row.mAngleLon, 1e-3);
        assertEquals(scale, row.scale, 1e-3);
        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ivImage).getVisibility());

        // opened again, the camera shows the view as it was left, not the layout's
        CameraActivity again = Robolectric.buildActivity(CameraActivity.class, opened).setup().visible().get();
        DewarpState shown = ((DewarpView) again.findViewById(R.id.div_dewarper)).getDewarpState();
        assertEquals(lon, shown.mAngleLon, 1e-3);
        assertEquals(alt, shown.mAngleAlt, 1e-3);
    }
}

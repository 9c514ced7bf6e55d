/*
 * Each test connects MainActivity, opens the Maps item and gets the GoogleMap through getMapAsync.
 * It then checks markers by drawing the MapView into a bitmap and scanning pixels around a
 * position projected to the screen. The geo test finds two cameras in the online colour, then taps
 * one and expects an activity for it. The plan test taps the Geo/Plan toggle and switches floor
 * chips. It runs two actions from an object's dialog, checking StandInServer's log and the
 * object's colour after each.
 */
package app.map;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/** The main screen's Map item shows the cameras with coordinates as markers in their state's colour, a tap opening one;
 * on the Intellect kind its sheet's toggle turns to Plan mode, which shows a floor's objects in their states' colours, another floor's when
 * switched, and runs an object's action, the object taking its new state's colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreenTest {
    /** The stand-in's cameras with coordinates (Gate, Parking), both online. */
    private static final LatLng GATE = new LatLng(55.7512, 37.6184), PARKING = new LatLng(55.7509, 37.6191);

    /**
     * Runs after every test, even a failed one, so StandInServer is stopped before the next test
     * starts.
     */
    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** Colours a pixel apart by rounding (an icon's translucent rim over the empty map). */
    private static boolean near(int a, int b) {
        // Alpha is not compared, and each channel may differ by up to 3. For example, 0xff40a040
        // and 0xff42a13e count as near, while 0xff40a040 and 0xff44a040 do not.
        return Math.abs(Color.red(a) - Color.red(b)) <= 3 && Math.abs(Color.green(a) - Color.green(b)) <= 3 && Math.abs(Color.blue(a) - Color.blue(b)) <= 3;
    }

    /** Whether the drawn map has a mostly opaque pixel of the colour within a camera marker's size of the position. */
    private static boolean markerIn(MapView view, GoogleMap map, LatLng position, int color) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the renderer's marker moves and animations run on the clock
        // The whole MapView is drawn into a bitmap of its own size, so markers are checked as
        // drawn, not through the map's model.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        Point at = map.getProjection().toScreenLocation(position);
        // The dimension is used as a half-side, so the scanned square is twice map_camera_size
        // wide, centred on the projected point. At (300, 200) with 24 px it spans x 276..323.
        int half = view.getResources().getDimensionPixelSize(R.dimen.map_camera_size);
        // Clamping with max and min keeps getPixel inside the bitmap when a marker sits near an
        // edge.
        for (int x = Math.max(0, at.x - half); x < Math.min(drawn.getWidth(), at.x + half); x++)
            for (int y = Math.max(0, at.y - half); y < Math.min(drawn.getHeight(), at.y + half); y++)
                if (Color.alpha(drawn.getPixel(x, y)) > 0x80 && near(drawn.getPixel(x, y), color)) return true;
        return false;
    }

    private static void tap(View view, Point at) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, so the map reads a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    /** The main screen's map on a stand-in of the kind, once its GoogleMap is ready. */
    private static GoogleMap openMap(MainActivity[] main, String kind) throws Exception {
        // The activity goes out through main[0] because the method returns the map.
        main[0] = ConnectTest.openMain("root:root", kind);
        Shadows.shadowOf(main[0]).clickMenuItem(R.id.menu_maps);
        MapView view = await(() -> main[0].findViewById(R.id.map_view));
        GoogleMap[] map = new GoogleMap[1];
        // The callback fills the array some time later; await polls until it is set.
        view.getMapAsync(ready -> map[0] = ready);
        return await(() -> map[0]);
    }

    /** A point of an 800x600 floor where the presenter places it (latitude 0..1 bottom to top, longitude x over the height). */
    private static LatLng onFloor(int x, int y) {
        // The y axis is flipped and both axes are divided by 600. For example, (400, 300) gives
        // latitude 0.5 and longitude about 0.667, and (800, 0) gives latitude 1 and longitude
        // about 1.333.
        return new LatLng((600 - y) / 600.0, x / 600.0);
    }

    @Test
    public void thePlanShowsAFloorsObjectsSwitchesFloorsAndRunsAnAction() throws Exception {
        MainActivity[] main = new MainActivity[1];
        GoogleMap map = openMap(main, "intellect");
        // requireView throws if the fragment has no view, so a missing map screen fails here.
        View screen = main[0].getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).requireView();
        MapView view = screen.findViewById(R.id.map_view);
        ViewGroup floors = screen.findViewById(R.id.chips_plan);
        View plan = screen.findViewById(R.id.btn_plan);
        // Waits for shown() rather than plain visibility, so the toggle must be on screen and not
        // faded out.
        assertNotNull("the sheet with the Geo/Plan toggle is on screen", await(() -> shown(plan) ? true : null));
        Rect at = new Rect();
        plan.getGlobalVisibleRect(at);
        // The tap goes through the decor view at the toggle's global centre, so it follows the
        // touch path a user's finger would take.
        tap(main[0].getWindow().getDecorView(), new Point(at.centerX(), at.centerY()));
        // Two chips mean the plan has two floors listed.
        assertNotNull("the plan's floors are listed", await(() -> floors.getChildCount() == 2 ? true : null));

        int normal = main[0].getColor(R.color.map_item_normal), alarmed = main[0].getColor(R.color.map_item_alarmed), armed = main[0].getColor(R.color.map_item_armed);
        int disabled = main[0].getColor(R.color.map_item_disabled);
        LatLng lobby = onFloor(400, 300), gray1 = onFloor(400, 40), cam4 = onFloor(220, 160), gray2 = onFloor(700, 100);
        // Both markers must be found in one poll, each in its own state colour.
        assertNotNull("the ground floor's objects, the door sensor armed", await(() -> markerIn(view, map, lobby, normal) && markerIn(view, map, gray1, armed) ? true : null));
        // The second chip picks the first floor.
        floors.getChildAt(1).performClick();
        assertNotNull("the first floor's objects, the camera offline, the window sensor in alarm",
                await(() -> markerIn(view, map, cam4, disabled) && markerIn(view, map, gray2, alarmed) ? true : null));
        // Checked once without await, because the wait above already showed the new floor drawn.
        assertEquals("the ground floor's relay is gone", false, markerIn(view, map, onFloor(60, 560), normal));

        // Taps the sensor at its current projected screen position.
        tap(view, map.getProjection().toScreenLocation(gray2));
        // The tap on the object opens a MaterialDialog of its actions.
        MaterialDialog actions = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        ((PlainListDialogAdapter) DialogListExtKt.getListAdapter(actions)).itemClicked(0);
        // The first action must show up in the server's log, not only in the marker colour.
        assertNotNull("the action reaches the server", await(() -> StandInServer.log().stream().filter(l -> l.contains("GRAY:2 is now armed")).findFirst().orElse(null)));
        assertNotNull("the sensor turns to the armed colour", await(() -> markerIn(view, map, gray2, armed) ? true : null));

        tap(view, map.getProjection().toScreenLocation(gray2));
        // getLatestDialog still returns the first dialog until the new one opens, so the wait
        // skips it.
        MaterialDialog again = await(() -> ShadowDialog.getLatestDialog() != actions ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        ((PlainListDialogAdapter) DialogListExtKt.getListAdapter(again)).itemClicked(1);
        // The second action item must reach the server too.
        assertNotNull(await(() -> StandInServer.log().stream().filter(l -> l.contains("GRAY:2 is now disarmed")).findFirst().orElse(null)));
        assertNotNull("disarmed, the sensor is back in the normal colour", await(() -> markerIn(view, map, gray2, normal) ? true : null));
    }

    /** Whether a user sees the view: shown, within the window, and not faded out. */
    private static boolean shown(View view) {
        float alpha = 1;
        // Multiplies the alpha of the view and each parent. For example, 0.8 on the view and 0.5
        // on its parent give 0.4, which counts as faded out.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) alpha *= v.getAlpha();
        // getGlobalVisibleRect returns false when no part of the view lies inside the window.
        return view.isShown() && view.getGlobalVisibleRect(new Rect()) && alpha > 0.5f;
    }

    @Test
    public void theGeoMapShowsTheCamerasInTheirStateColourAndATapOpensOne() throws Exception {
        // With no kind given, openMain connects the default kind.
        MainActivity main = ConnectTest.openMain("root:root");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_maps);

        MapView view = await(() -> main.findViewById(R.id.map_view));
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(ready -> map[0] = ready);
        // Waits for the callback before projecting positions.
        await(() -> map[0]);
        int online = main.getColor(R.color.camera_online);
        assertNotNull("Gate is on the map in the online colour", await(() -> markerIn(view, map[0], GATE, online) ? true : null));
        assertNotNull("Parking is on the map in the online colour", await(() -> markerIn(view, map[0], PARKING, online) ? true : null));

        tap(view, map[0].getProjection().toScreenLocation(PARKING));
        // The tile container is found on every poll, but it counts only once it becomes VISIBLE.
        View tile = await(() -> main.findViewById(R.id.camera_image_container).getVisibility() == View.VISIBLE ? main.findViewById(R.id.camera_image_container) : null);
        assertNotNull("the tapped camera's tile shows", tile);
        // The click goes to the view that ConnectTest.clickable picks inside the tile.
        ConnectTest.clickable(tile).performClick();
        Intent camera = await(() -> Shadows.shadowOf(main).getNextStartedActivity());
        // The extra must hold Parking's device path segment, so the tapped marker and not Gate is
        // the one opened.
        assertEquals("Parking opens", true, camera.getStringExtra("CAMERA_ID").contains("/DeviceIpint.2/"));
    }
}

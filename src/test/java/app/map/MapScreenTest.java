package app.map;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StandInServer;

/** J29: the main screen's Map item shows the cameras with coordinates as markers in their state's colour; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreenTest {
    /** The stand-in's cameras with coordinates (Gate, Parking), both online. */
    private static final LatLng GATE = new LatLng(55.7512, 37.6184), PARKING = new LatLng(55.7509, 37.6191);

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** Whether the drawn map has a pixel of the colour within the marker's half size of the position. */
    private static boolean markerIn(MapView view, GoogleMap map, LatLng position, int color) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        Point at = map.getProjection().toScreenLocation(position);
        int half = view.getResources().getDimensionPixelSize(R.dimen.map_camera_size);
        for (int x = Math.max(0, at.x - half); x < Math.min(drawn.getWidth(), at.x + half); x++)
            for (int y = Math.max(0, at.y - half); y < Math.min(drawn.getHeight(), at.y + half); y++)
                if (drawn.getPixel(x, y) == color) return true;
        return false;
    }

    private static void tap(View view, Point at) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    @Test
    public void theGeoMapShowsTheCamerasInTheirStateColourAndATapOpensOne() throws Exception {
        Activity servers = ConnectTest.tapServer("root:root");
        Intent next = await(() -> Shadows.shadowOf(servers).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_maps);

        MapView view = await(() -> main.findViewById(R.id.map_view));
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(ready -> map[0] = ready);
        await(() -> map[0]);
        int online = main.getColor(R.color.camera_online);
        assertNotNull("Gate is on the map in the online colour", await(() -> markerIn(view, map[0], GATE, online) ? true : null));
        assertNotNull("Parking is on the map in the online colour", await(() -> markerIn(view, map[0], PARKING, online) ? true : null));

        tap(view, map[0].getProjection().toScreenLocation(PARKING));
        View tile = await(() -> main.findViewById(R.id.camera_image_container).getVisibility() == View.VISIBLE ? main.findViewById(R.id.camera_image_container) : null);
        assertNotNull("the tapped camera's tile shows", tile);
        ConnectTest.clickable(tile).performClick();
        Intent camera = await(() -> Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals("Parking opens", true, camera.getStringExtra("CAMERA_ID").contains("/DeviceIpint.2/"));
    }
}

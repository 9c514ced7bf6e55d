/*
 * Tests the main camera screen against a server from StandInServer after ConnectTest.openMain
 * connects with root credentials. Tests read the screen through titles, which lays out the
 * RecyclerView and orders tile names by adapter position; shows polls until those names match an
 * expected list, and tile finds a tile by name. Camera numbers are hidden in Prefs before
 * connecting so that sorting by name gives a different order from the server's. pullDown drives a
 * pull-to-refresh with raw touch events and then signals the spinner's animation end itself.
 */
package com.pelrafen.an3.screens.main_activity;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.clickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.onecam.CameraActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;
import com.pelrafen.an3.screens.servers.ServersActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/** After connecting, the main screen lists the server's cameras, which can be searched, sorted (a tap opening the camera tapped), grouped, opened and pulled to refresh with the server's changes; its menu fits the server kind, and back from one of its screens shows the list again. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    @Before
    public void connect() throws Exception {
        // camera names without their number prefix (a UI setting), so that sorting by name differs from by id
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setShowCamerasId(false);
        // The Prefs flag is set before openMain so the screen is built with numbers hidden.
        main = ConnectTest.openMain("root:root");
    }

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.recyclerView);
    }

    /** The camera names of the tiles, in their order on screen. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list();
        // With no list yet the result is empty, which matches no expected list.
        if (list == null) return titles;
        ConnectTest.layOut(list, 6000);
        // Children are in layout order, which need not match adapter order, so each name is placed
        // at its own adapter position.
        String[] byPosition = new String[list.getChildCount()];
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            // A position outside the children, such as -1 for no adapter position, returns the
            // partly filled result, which matches no expected list.
            if (position < 0 || position >= byPosition.length) return titles;
            byPosition[position] = name(list.getChildAt(i));
        }
        titles.addAll(List.of(byPosition));
        return titles;
    }

    /** A tile's camera name; the title puts the camera's number before it. */
    private static String name(View tile) {
        // Strips a leading number and dot, so "3. Lobby" becomes "Lobby" whether or not numbers
        // are shown.
        return ((TextView) tile.findViewById(R.id.tvTitle)).getText().toString().replaceFirst("^\\d+\\. ", "");
    }

    private View tile(String name) {
        // Called only for its layout pass, so the children searched below exist and are bound.
        titles();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View tile = list.getChildAt(i);
            if (name.equals(name(tile))) return tile;
        }
        return null;
    }

    private boolean shows(List<String> names) throws InterruptedException {
        return await(() -> titles().equals(names) ? true : null) != null;
    }

    private Toolbar camerasToolbar() {
        return main.findViewById(R.id.toolbar);
    }

    @Test
    public void theMainScreenListsTheCamerasWithSnapshotsAndDisconnects() throws Exception {
        assertTrue(shows(List.of("Gate", "Parking", "Lobby", "Warehouse")));
        // Polls because a tile's snapshot arrives after the tile: the preview must come to hold a
        // BitmapDrawable.
        assertNotNull("a tile shows its snapshot", await(() -> {
            ImageView preview = tile("Gate").findViewById(R.id.ivPreview);
            return preview.getDrawable() instanceof BitmapDrawable ? preview : null;
        }));
        assertNotNull("the disconnected camera is marked offline",
                await(() -> tile("Warehouse").findViewById(R.id.ivOffline).getVisibility() == View.VISIBLE ? true : null));
        assertTrue(tile("Gate").findViewById(R.id.ivOffline).getVisibility() != View.VISIBLE);

        // The disconnect menu item must lead back to ServersActivity.
        Shadows.shadowOf(main).clickMenuItem(R.id.disconnect);
        Intent back = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ServersActivity.class.getName(), back.getComponent().getClassName());
    }

    /** The items the main screen's menu offers, as its toolbar shows them. */
    static List<CharSequence> offered(MainActivity main) {
        // Reads toolbar_main, not the cameras toolbar, and keeps only visible items, since an item
        // present but hidden is not offered.
        android.view.Menu menu = ((Toolbar) main.findViewById(R.id.toolbar_main)).getMenu();
        List<CharSequence> shown = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) shown.add(menu.getItem(i).getTitle());
        return shown;
    }

    @Test
    public void theMenuFitsTheServerKindAndBackFromAScreenShowsTheListAgain() throws Exception {
        assertTrue(shows(List.of("Gate", "Parking", "Lobby", "Warehouse")));
        List<CharSequence> menu = offered(main);
        // On this server the audit journal is offered, while persons, face scanner and barcode
        // scanner are not.
        assertTrue("the audit journal is offered", menu.contains(main.getString(R.string.audit_title)));
        for (int item : new int[]{R.string.persons_title, R.string.face_scanner_title, R.string.scanner_title})
            assertTrue(main.getString(item) + " is not offered", !menu.contains(main.getString(item)));

        ((Toolbar) main.findViewById(R.id.toolbar_main)).getMenu().performIdentifierAction(R.id.menu_audit, 0);
        // Opening the audit journal puts an AuditFragment in fragmentContainer, and back must
        // bring the camera list again.
        assertNotNull("the audit journal opens", await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof audit.AuditFragment ? true : null));
        main.onBackPressed();
        assertTrue("the cameras are listed again", shows(List.of("Gate", "Parking", "Lobby", "Warehouse")));
    }

    /**
     * Pulls the list down with a finger, far enough for a refresh. Robolectric runs the spinner's settling animation
     * but, drawing no frames, never tells the spinner that it ended (View.onAnimationEnd), which the spinner waits for
     * before it calls its refresh listener; that end is told here, as the last frame would.
     */
    private void pullDown(ViewGroup swipe) throws Exception {
        int[] at = new int[2];
        swipe.getLocationInWindow(at);
        // The finger starts 20 px below the top of the swipe layout, centred across it, in window
        // coordinates.
        float x = at[0] + swipe.getWidth() / 2f, y = at[1] + 20;
        View window = main.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 60 px, one every 16 ms, drag 600 px in all, and the finger lifts at that
        // point at 200 ms.
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
        View spinner = null;
        // The spinner is taken to be the child still animating after release; if several are, the
        // last one found is kept.
        for (int i = 0; i < swipe.getChildCount(); i++) if (swipe.getChildAt(i).getAnimation() != null) spinner = swipe.getChildAt(i);
        assertNotNull("the spinner settles", spinner);
        // One second of looper time lets the settling animation run before its end is signalled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the display ends the spinner's animation (a frame Robolectric does not draw); its end starts the refresh
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        ended.invoke(spinner);
    }

    @Test
    public void pullingToRefreshShowsTheServersChangedCameras() throws Exception {
        assertTrue(shows(List.of("Gate", "Parking", "Lobby", "Warehouse")));
        // Lobby is removed on the server only, so the list can lose it only through the refresh.
        StandInServer.removeCamera("Lobby");
        pullDown((ViewGroup) main.findViewById(R.id.laySwipeRefresh));
        assertTrue("the removed camera is gone", shows(List.of("Gate", "Parking", "Warehouse")));
    }

    @Test
    public void searchSortAndGroupsAndATapOpensACamera() throws Exception {
        assertTrue(shows(List.of("Gate", "Parking", "Lobby", "Warehouse")));
        SearchView search = ConnectTest.openSearch(main, camerasToolbar().getMenu().findItem(R.id.action_search));
        // The false argument filters without submitting the query.
        search.setQuery("Lob", false);
        assertTrue(shows(List.of("Lobby")));
        assertTrue("the keyboard stays up while the filter is typed", ConnectTest.keyboardShown(main));
        search.setQuery("", false);
        assertTrue(shows(List.of("Gate", "Parking", "Lobby", "Warehouse")));

        main.findViewById(R.id.tbSortingMode).findViewById(R.id.menu_sorting_cameras_by_name).performClick();
        // Sorting by name moves Lobby ahead of Parking, unlike the server's order.
        assertTrue(shows(List.of("Gate", "Lobby", "Parking", "Warehouse")));
        clickable(tile("Lobby")).performClick();
        Intent lobby = await(() -> Shadows.shadowOf(main).getNextStartedActivity());
        // The opened id must contain DeviceIpint.3/, Lobby's, so the tap follows the tile and not
        // its slot in the earlier order.
        assertTrue("the tapped camera opens", lobby.getStringExtra("CAMERA_ID").contains("DeviceIpint.3/"));

        ChipGroup groups = main.findViewById(R.id.groupsChipGroup);
        // Waits for the group chips and picks the first whose text contains Outdoor.
        Chip outdoor = await(() -> {
            for (int i = 0; i < groups.getChildCount(); i++) {
                Chip chip = (Chip) groups.getChildAt(i);
                if (chip.getText().toString().contains("Outdoor")) return chip;
            }
            return null;
        });
        assertNotNull("the groups are offered", outdoor);
        outdoor.performClick();
        ShadowLooper.idleMainLooper();
        // Only Gate and Parking belong to the Outdoor group.
        assertTrue(shows(List.of("Gate", "Parking")));

        clickable(tile("Parking")).performClick();
        Intent camera = await(() -> Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // Inside the group filter Parking still opens with its own id, DeviceIpint.2/.
        assertTrue(camera.getStringExtra("CAMERA_ID").contains("DeviceIpint.2/"));

        // a layout's cameras sorted by name: a tap opens the camera tapped, not the one in that slot of the layout
        ChipGroup layouts = main.findViewById(R.id.layoutsChipGroup);
        assertNotNull("the layouts are offered", await(() -> layouts.getChildCount() > 0 ? true : null));
        // Clicks every layout chip whose text contains "All cameras"; the four cameras must then
        // show in name order.
        for (int i = 0; i < layouts.getChildCount(); i++) {
            if (((Chip) layouts.getChildAt(i)).getText().toString().contains("All cameras")) layouts.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(shows(List.of("Gate", "Lobby", "Parking", "Warehouse")));
        clickable(tile("Lobby")).performClick();
        Intent inLayout = await(() -> Shadows.shadowOf(main).getNextStartedActivity());
        // Within the layout the tap must again open Lobby itself, id DeviceIpint.3/.
        assertTrue("the tapped camera opens", inLayout.getStringExtra("CAMERA_ID").contains("DeviceIpint.3/"));
    }
}

package com.pelrafen.an3.screens.onecam;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.clickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import app.archive.ArchivePresenter;
import app.rentabex.RentaBexFragment;

import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.servers.ConnectTest;
import com.pelrafen.an3.utils.Rotation;
import com.pelrafen.an3.views.ElverelTileView;
import com.pelrafen.an3.views.timeline.TimelineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.StandInServer;

/** J15-J17 and J22: a tapped camera opens its screen with live frames; the archive, rotation, stream, next camera, floating window. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    private Intent opened;
    private ActivityController<CameraActivity> screen;

    @After
    public void stopServers() {
        StandInServer.stop();
        ShadowWindowManagerImpl.reset();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        ConnectTest.layOut(list, 4000);
        return list;
    }

    /** Connects, taps the camera tile at that position (0 Gate, 1 Parking ...) and returns the camera screen's intent. */
    public static Intent tapCamera(int position) throws Exception {
        return tapCamera(position, "axxonnext");
    }

    /** The same on a stand-in server of the given kind (axxonnext or intellect). */
    public static Intent tapCamera(int position, String kind) throws Exception {
        MainActivity main = ConnectTest.openMain("root:root", kind);
        RecyclerView tiles = await(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            return list != null && laidOut(list).getChildCount() > Math.max(position, 1) ? list : null;
        });
        clickable(tiles.getChildAt(position)).performClick();
        return await(() -> Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Before
    public void tapTheFirstCamera() throws Exception {
        opened = tapCamera(0);
        screen = Robolectric.buildActivity(CameraActivity.class, opened).setup().visible();
    }

    @Test
    public void theCameraScreenShowsLiveFramesFromTheServer() throws Exception {
        CameraActivity camera = screen.get();
        assertNotNull("frames arrive", await(() -> camera.getFramesShown() > 5 ? true : null));
        assertTrue(((ImageView) camera.findViewById(R.id.ivImage)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void rotationIsKeptStreamsCanBeChosenAndTheNextCameraOpens() throws Exception {
        CameraActivity camera = screen.get();
        Shadows.shadowOf(camera).clickMenuItem(R.id.menu_camera_rotation);
        ShadowLooper.idleMainLooper();
        MaterialDialog rotations = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = DialogListExtKt.getRecyclerView(rotations);
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 2000);
        rows.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Rotation.ANGLE_180, camera.getRotation());

        Shadows.shadowOf(camera).clickMenuItem(R.id.menu_camera_stream);
        ShadowLooper.idleMainLooper();
        RentaBexFragment chooser = (RentaBexFragment) camera.getSupportFragmentManager().findFragmentByTag(CameraActivity.STREAM_CHOOSER_TAG);
        RecyclerView streams = await(() -> {
            RecyclerView list = chooser.getDialog() == null ? null : chooser.getDialog().findViewById(R.id.resolutionList);
            return list != null && laidOut(list).getChildCount() > 0 ? list : null;
        });
        int before = camera.getFramesShown();
        clickable(streams.getChildAt(streams.getChildCount() - 1)).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("frames come on the chosen stream", await(() -> camera.getFramesShown() > before + 3 ? true : null));

        camera.findViewById(R.id.btnNextCamera).performClick();
        Intent nextCamera = await(() -> Shadows.shadowOf(camera).getNextStartedActivity());
        assertNotEquals(opened.getStringExtra("CAMERA_ID"), nextCamera.getStringExtra("CAMERA_ID"));
        screen.pause().stop().destroy();

        // the rotation was saved for the camera: opening it again shows it rotated
        CameraActivity again = Robolectric.buildActivity(CameraActivity.class, opened).setup().visible().get();
        assertNotNull(await(() -> again.getRotation() == Rotation.ANGLE_180 ? true : null));
    }

    @Test
    public void theFloatingWindowShowsTheCameraAndATapReopensIt() throws Exception {
        CameraActivity camera = screen.get();
        ShadowSettings.setCanDrawOverlays(true);
        Shadows.shadowOf(camera).clickMenuItem(R.id.menu_camera_float);
        ShadowWindowManagerImpl windows = Shadow.extract(camera.getSystemService(Context.WINDOW_SERVICE));
        View window = await(() -> {
            for (View view : windows.getViews()) if (view instanceof ElverelTileView) return view;
            return null;
        });
        assertNotNull("the floating window is shown", window);
        Shadows.shadowOf(camera).getNextStartedActivity();
        clickable(window).performClick();
        Intent reopened = await(() -> Shadows.shadowOf(camera).getNextStartedActivity());
        assertEquals(opened.getStringExtra("CAMERA_ID"), reopened.getStringExtra("CAMERA_ID"));
        assertTrue(reopened.getBooleanExtra("backToServersFlag", false));
    }

    @Test
    public void theArchiveStepsBackToTheStartOfARecording() throws Exception {
        CameraActivity camera = screen.get();
        TimelineView timeline = camera.findViewById(R.id.timelineView);
        View toggle = timeline.findViewById(R.id.stateSwitch);
        assertNotNull("the archive's depth is known", await(() -> toggle.isEnabled() ? true : null));
        toggle.performClick();
        ArchivePresenter archive = timeline.getListener();
        long now = System.currentTimeMillis();
        // Gate records [-96 h, -72 h], [-70 h, -30 h] and from -29.5 h on; each step looks 12 hours back
        int frames = 0;
        for (int step = 1; step <= 3; step++) {
            long before = archive.getPosition();
            frames = camera.getFramesShown();
            timeline.findViewById(R.id.btnPrevInterval).performClick();
            assertNotNull("step " + step + " moves back", await(() -> archive.getPosition() < before ? true : null));
        }
        double hoursBack = (now - archive.getPosition()) / 3_600_000.0;
        assertEquals(29.5, hoursBack, 0.05);
        int beforeLastStep = frames;
        assertNotNull("the frame at that time is shown", await(() -> camera.getFramesShown() > beforeLastStep ? true : null));
    }

    @Test
    public void thePtzMenuHoldsAndReleasesATelemetrySession() throws Exception {
        CameraActivity camera = screen.get();
        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        assertNotNull("a PTZ session is acquired", await(() ->
                StandInServer.log().stream().anyMatch(line -> line.contains("acquired on camera 1")) ? true : null));
        assertNotNull("the controls are enabled", await(() -> ((app.camera.CameraControlsImpl) camera.getPtzControls()).isEnabled() ? true : null));
        Shadows.shadowOf(camera).clickMenuItem(CameraActivity.MENU_PTZ);
        assertNotNull("and released", await(() ->
                StandInServer.log().stream().anyMatch(line -> line.contains("released on camera 1")) ? true : null));
    }

    @Test
    public void theEventsSheetListsThisCamerasEventsAndATapReopensAtItsTime() throws Exception {
        CameraActivity camera = screen.get();
        RecyclerView list = camera.findViewById(R.id.rvItems);
        await(() -> list.getAdapter());
        ((android.widget.Spinner) camera.findViewById(R.id.spEventKind)).setSelection(1);
        java.util.List<com.pelrafen.an3.model.AlarmEvent> events = await(() -> {
            java.util.List<com.pelrafen.an3.model.AlarmEvent> shown = new java.util.ArrayList<>();
            if (list.getAdapter() instanceof app.alarm.events.EventListController)
                for (com.pelrafen.an3.model.AlarmEvent e : ((app.alarm.events.EventListController) list.getAdapter()).getCurrentList())
                    if (e != null && !"eventsListHeader".equals(e.type)) shown.add(e);
            return shown.isEmpty() ? null : shown;
        });
        assertNotNull("the camera's events are listed", events);
        for (com.pelrafen.an3.model.AlarmEvent e : events) assertEquals(opened.getStringExtra("CAMERA_ID"), e.entityId);

        RecyclerView.ViewHolder card = await(() -> laidOut(list).findViewHolderForAdapterPosition(0));
        ((alarm.event.ui.AlarmEventHolder) card).getContentContainer().performClick();
        Intent reopen = Shadows.shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(events.get(0).dateUtc, reopen.getLongExtra("time", 0L));
    }
}

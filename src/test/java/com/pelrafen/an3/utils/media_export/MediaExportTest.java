/*
 * Drives an export from the camera screen's archive mode through to bytes in MediaStore rows,
 * under Robolectric. Before the screen runs, the test registers an output stream for each
 * candidate row id in the video and image tables, so any row the export service inserts has a
 * stream to receive its bytes. The helper exported runs the service the screen asked for, waits
 * for a new success notification and reads the row that notification's open action points at. The
 * clip must be exported before the frame, because the last asserts read the insert statements by
 * position.
 */
package com.pelrafen.an3.utils.media_export;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.onecam.CameraActivity;
import com.pelrafen.an3.screens.onecam.CameraScreenTest;
import com.pelrafen.an3.views.timeline.TimelineView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.server.StandInServer;

/** In the archive of camera 1 on the AxxonNext stand-in, a clip and a frame are exported from the camera screen into MediaStore, with an open/share notification. */
@RunWith(RobolectricTestRunner.class)
public class MediaExportTest {

    @After
    public void stopServers() {
        // Stops the server that the connect flow behind CameraScreenTest.tapCamera brought up, so
        // the next test starts without it.
        StandInServer.stop();
    }

    /** Runs the export service the screen started, as the system does, and returns the row its success notification opens. */
    private static Uri exported(Application app, Notification[] last) throws Exception {
        // getNextStartedService consumes the queued Intent, so each call of exported sees only the
        // start that followed the previous one.
        Intent started = await(() -> Shadows.shadowOf(app).getNextStartedService());
        assertNotNull("the screen starts the export", started);
        // Robolectric does not run started services by itself, so the captured Intent is replayed
        // into a newly built service; flags 0 and startId 1 stand for a first start.
        Robolectric.buildService(MediaExportService.class, started).create().startCommand(0, 1);
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls until a notification with the success title appears that is not the one the
        // previous call returned; without the last[0] check the frame's export would return the
        // clip's notification at once.
        Notification done = await(() -> {
            for (Notification n : notifications.getAllNotifications())
                if (n != last[0] && app.getString(R.string.export_success).equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
            return null;
        });
        assertNotNull("the success notification is posted", done);
        // Exactly two actions are expected, and index 1 is read as the open action, so reordering
        // the notification's actions would make the returned Uri point elsewhere.
        assertEquals(2, done.actions.length);
        // Remembered through the one-element array so the next call skips this notification.
        last[0] = done;
        // the open action views the saved row
        return Shadows.shadowOf(done.actions[1].actionIntent).getSavedIntent().getData();
    }

    @Test
    public void aClipAndAFrameAreExportedFromTheCameraScreensArchive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // storage may be written (the app asks for it at its start)
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver resolver = Shadows.shadowOf(app.getContentResolver());
        // the bytes written to each MediaStore row the service may insert
        Map<Uri, ByteArrayOutputStream> written = new HashMap<>();
        for (Uri table : new Uri[]{MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI}) {
            // Ids 0 to 19 in each table get a stream, 40 in all; a row inserted at id 20 or above
            // finds no entry in written and fails the size assertion.
            for (int id = 0; id < 20; id++) {
                Uri row = ContentUris.withAppendedId(table, id);
                written.put(row, new ByteArrayOutputStream());
                resolver.registerOutputStream(row, written.get(row));
            }
        }

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, CameraScreenTest.tapCamera(0)).setup().visible().get();
        TimelineView timeline = camera.findViewById(R.id.timelineView);
        View toggle = timeline.findViewById(R.id.stateSwitch);
        // Waits for the state switch to become enabled, so the click below is not lost on a
        // disabled view.
        assertNotNull("the archive's depth is known", await(() -> toggle.isEnabled() ? true : null));
        toggle.performClick();
        // The item is looked up on each poll and counts only once it is visible, so a menu not yet
        // showing the archive's items keeps the wait going.
        MenuItem clip = await(() -> {
            MenuItem item = CameraScreenTest.menuItem(camera, R.id.menu_camera_export_clip);
            return item != null && item.isVisible() ? item : null;
        });
        assertNotNull("in the archive the menu offers the export", clip);

        // the clip: the timeline shows the interval's ends and the export button
        Shadows.shadowOf(camera).clickMenuItem(R.id.menu_camera_export_clip);
        View exportButton = timeline.findViewById(R.id.btnStartExport);
        assertTrue(exportButton.isShown());
        exportButton.performClick();
        // Shared by both exports so the second can tell its notification from the first.
        Notification[] last = {null};
        Uri movie = exported(app, last);
        assertTrue("the clip was written to " + movie, written.get(movie) != null && written.get(movie).size() > 0);

        // the frame at the archive's position
        Shadows.shadowOf(camera).clickMenuItem(R.id.menu_camera_export_frame);
        Uri picture = exported(app, last);
        assertTrue("the frame was written to " + picture, written.get(picture) != null && written.get(picture).size() > 0);
        // Insert statements are read in call order: index 0 is the clip's row and goes to Movies,
        // index 1 is the frame's and goes to Pictures.
        assertEquals("Movies", resolver.getInsertStatements().get(0).getContentValues().getAsString("relative_path"));
        assertEquals("Pictures", resolver.getInsertStatements().get(1).getContentValues().getAsString("relative_path"));
    }
}

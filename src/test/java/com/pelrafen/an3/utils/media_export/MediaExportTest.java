package com.pelrafen.an3.utils.media_export;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.pelrafen.an3.R;
import com.pelrafen.an3.screens.servers.ConnectTest;

import java.io.ByteArrayOutputStream;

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

/** J21: a clip of a camera is exported on the AxxonNext stand-in into MediaStore Movies, with an open/share notification. */
@RunWith(RobolectricTestRunner.class)
public class MediaExportTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    @Test
    public void aClipIsStartedPolledDownloadedAndSaved() throws Exception {
        Activity servers = ConnectTest.tapServer("root:root");
        assertNotNull(await(() -> Shadows.shadowOf(servers).getNextStartedActivity()));
        Context app = RuntimeEnvironment.getApplication();
        ShadowContentResolver resolver = Shadows.shadowOf(app.getContentResolver());
        // the bytes written to each MediaStore row the service may insert
        java.util.Map<android.net.Uri, ByteArrayOutputStream> written = new java.util.HashMap<>();
        for (int id = 0; id < 20; id++) {
            android.net.Uri row = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            written.put(row, new ByteArrayOutputStream());
            resolver.registerOutputStream(row, written.get(row));
        }

        long t2 = System.currentTimeMillis() - 10 * 60_000L, t1 = t2 - 5_000L;
        Intent intent = new Intent(app, MediaExportService.class)
                .putExtra("cameraId", "SERVER1/DeviceIpint.1/SourceEndpoint.video:0:0")
                .putExtra("begin", t1).putExtra("end", t2)
                .putExtra("type", "VIDEO").putExtra("format", "mp4")
                .putExtra("storage_id", "hosts/SERVER1/MultimediaStorage.AliceBlue/MultimediaStorage");
        Robolectric.buildService(MediaExportService.class, intent).create().startCommand(0, 1);

        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification done = await(() -> {
            for (Notification n : notifications.getAllNotifications())
                if (app.getString(R.string.export_success).equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
            return null;
        });
        assertNotNull("the success notification is posted", done);
        assertEquals(2, done.actions.length);
        // the open action views the saved row
        android.net.Uri saved = Shadows.shadowOf(done.actions[1].actionIntent).getSavedIntent().getData();
        assertNotNull(saved);
        ByteArrayOutputStream file = written.get(saved);
        assertTrue("the clip was written to " + saved, file != null && file.size() > 0);
        assertEquals("Movies", resolver.getInsertStatements().get(0).getContentValues().getAsString("relative_path"));
    }
}

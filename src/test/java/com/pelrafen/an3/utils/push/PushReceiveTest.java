/*
 * Follows a push from the FCM token to an opened camera screen. One listener service, built once,
 * is fed Intents the way FCM would deliver them: a new token, a test push and an event push.
 * Between them PushService registers the token and requests a test push, and the test waits for
 * the server's log lines that show each request arrived. The test push must mark the server's
 * subscription and be posted on the EventBus; the event push must be stored and notified under its
 * id with a snapshot, and the notification's Intent is followed through LauncherActivity and
 * MainActivity to CameraActivity.
 */
package com.pelrafen.an3.utils.push;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static com.pelrafen.an3.screens.servers.ConnectTest.tapServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.events2.Event;
import app.events2.EventBus;
import app.events2.EventSubscriber;
import app.push.PushService;
import app.server.ClientHolder;
import app.storage2.Repository;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.pelrafen.an3.App;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.push.PushEvent;
import com.pelrafen.an3.screens.launcher.LauncherActivity;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.onecam.CameraActivity;
import com.pelrafen.an3.utils.Prefs;

import event.TestPushReceived;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import stubs.server.StandInServer;

/** With the FCM token, the push service subscribes and asks the server for a test push, which marks the server; an event push is stored and notified with the camera's snapshot, and its tap opens the camera. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** Hands the service a push as FCM would: a start with the message as extras. */
    private static void deliver(ServiceController<AxxonFcmListenerService> fcm, Intent message) {
        // withIntent replaces the controller's Intent, so the one service instance handles each
        // message in turn.
        fcm.withIntent(message).startCommand(0, 1);
    }

    private static boolean logged(String line) {
        // Plain substring search over the server's log, so the caller's line must match exactly,
        // spacing included.
        return StandInServer.log().contains(line);
    }

    @Test
    public void pushesMarkTheServerAndNotifyEventsThatOpenTheLauncher() throws Exception {
        Prefs prefs = App.requirePrefs((App) RuntimeEnvironment.getApplication());
        prefs.setNotificationsPeriod(1);
        prefs.setShowImageInNotification(true);
        tapServer("root:root");
        ClientHolder holder = instance(ClientHolder.class);
        // Waits until connecting has produced a client; its server's id keys the subscribe log
        // line and the pushes' serverId extra.
        assertNotNull(await(holder::getClient));
        long serverId = holder.getClient().getServer().getId();
        ServiceController<AxxonFcmListenerService> fcm = Robolectric.buildService(AxxonFcmListenerService.class).create();
        deliver(fcm, new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "device-1"));

        PushService push = instance(PushService.class);
        // test() subscribes so the request runs; its result is not checked, the server log line
        // awaited below is.
        push.setRegistration(true).test();
        assertNotNull(await(() -> logged("push subscribed device-1 for server " + serverId + " (Android)") ? true : null));
        List<Event> posted = new ArrayList<>();
        // Registered before the test push is requested, so a TestPushReceived posted at any point
        // after it is recorded for the check further down.
        instance(EventBus.class).register(new EventSubscriber() {
            private Disposable disposable;
            @Override public Disposable getDisposable() { return disposable; }
            @Override public void setDisposable(Disposable disposable) { this.disposable = disposable; }
            @Override public void subscribe(Event event) { posted.add(event); }
        });
        push.sendTestPush().test();
        assertNotNull(await(() -> logged("push test sent to device-1") ? true : null));
        deliver(fcm, new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra("category", "test").putExtra("serverId", "" + serverId).putExtra("subscribed", "true"));
        // Read right after startCommand returns, so the listener has to store the flag within that
        // call.
        assertTrue("the test push marks the server", instance(Repository.class).getServerSetting(serverId).pushSubscribtionState);

        String camera = "hosts/SERVER1/DeviceIpint.1/SourceEndpoint.video:0:0";
        // 600000 ms is ten minutes, so the event is ten minutes old, written in the server's
        // date-time format.
        String time = new AxxonNextDateTime(System.currentTimeMillis() - 600_000).toString();
        deliver(fcm, new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("alertId", "alert-7")
                .putExtra("cameraId", camera).putExtra("cameraName", "Gate").putExtra("timestamp", time)
                .putExtra("serverId", "" + serverId).putExtra("serverName", "Office")
                .putExtra("title", "Gate").putExtra("body", "Motion in zone"));
        // Read without waiting, so the event push has to be stored within startCommand; index 0 is
        // taken as this event.
        PushEvent stored = instance(Repository.class).getPushEvents().get(0);
        assertNotNull("the test push is reported though an event push follows within its period",
                await(() -> posted.stream().anyMatch(event -> event instanceof TestPushReceived) ? true : null));
        assertEquals("Gate", stored.getCameraName());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the stored event's long id narrowed to int.
        Notification shown = await(() -> Shadows.shadowOf(manager).getNotification((int) stored.getId()));
        assertNotNull("the event is notified", shown);
        // Either a large icon or an expanded custom view counts as showing the snapshot.
        assertNotNull("with the camera's snapshot", shown.getLargeIcon() != null ? shown.getLargeIcon() : shown.bigContentView);
        Intent open = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("pushGotoCommand", false));
        // The open Intent carries the camera id without the hosts/ prefix the push had.
        assertEquals("SERVER1/DeviceIpint.1/SourceEndpoint.video:0:0", open.getStringExtra("cameraId"));
        assertEquals(serverId, open.getLongExtra("serverId", -1));

        // Tapped: the launcher passes the extras on to the main screen of the connected server, which opens the camera.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, open).setup().get();
        // Awaited because the launcher may start MainActivity after setup returns.
        Intent main = await(() -> Shadows.shadowOf(launcher).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent opened = await(() -> Shadows.shadowOf(screen).getNextStartedActivity());
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("SERVER1/DeviceIpint.1/SourceEndpoint.video:0:0", opened.getStringExtra("CAMERA_ID"));
    }
}

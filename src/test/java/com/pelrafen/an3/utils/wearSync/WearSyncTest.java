/*
 * Exercises the watch sync through Wearable's pairWatch, messageFromWatch and sentToWatch, which
 * pair a watch, hand the listener service a watch message and list what the app sent back. The
 * first test asks for the config and checks that the reply on the servers path lists the saved
 * server with its id. It then sends a goto and follows the started Intents from ServersActivity
 * through MainActivity to CameraActivity. The second test signs in to the cloud from the server
 * list and checks that the message on the cloud-token path carries the cloud URL, the user name
 * and the access token stored in Prefs.
 */
package com.pelrafen.an3.utils.wearSync;

import static com.pelrafen.an3.screens.servers.ConnectTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import app.storage2.Repository;

import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.screens.cloud_login.CloudActivity;
import com.pelrafen.an3.screens.cloud_login.CloudLoginTest;
import com.pelrafen.an3.screens.main_activity.MainActivity;
import com.pelrafen.an3.screens.onecam.CameraActivity;
import com.pelrafen.an3.screens.servers.ServersActivity;
import com.pelrafen.an3.utils.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;
import sync.ServersSync;

/** A paired watch (the wearable stand-in) asks for the config and gets the saved servers, its goto opens the camera, and a cloud sign-in reaches it. */
@RunWith(RobolectricTestRunner.class)
public class WearSyncTest {

    @After
    public void stopServers() {
        StandInServer.stop();
        // pairWatch(null) undoes the pairing each test sets up, so a later test starts with none.
        Wearable.pairWatch(null);
    }

    /** The data layer hands the app's listener service a message from the watch. */
    private static void fromWatch(String path, String text) {
        Application app = RuntimeEnvironment.getApplication();
        // Each message gets its own service instance, created and started once.
        Robolectric.buildService(WearSyncRxService.class, Wearable.messageFromWatch(app, WearSyncRxService.class, path, text)).create().startCommand(0, 1);
    }

    @Test
    public void theWatchGetsTheSavedServersAndItsGotoOpensTheCamera() throws Exception {
        String url = StandInServer.start("axxonnext").replace("http://", "http://root:root@");
        instance(Repository.class).saveServer(Server.createLocal(Server.INVALID_ID, url, "Office"));
        // The id is looked up by name among the stored servers, since the server was saved with
        // INVALID_ID.
        long id = instance(Repository.class).getServers().stream().filter(s -> "Office".equals(s.getName())).findFirst().get().getId();
        Wearable.pairWatch("watch");

        fromWatch("ARG_WEAR_CONFIG_REQUEST_COMMAND", "{}");
        // the answer is the list holding the saved server (a server list still open from an earlier test may send its own first)
        Wearable.Sent servers = await(() -> Wearable.sentToWatch().stream()
                .filter(m -> m.path.equals(ServersSync.SERVERS) && m.text.contains("\"name\":\"Office\"")).findFirst().orElse(null));
        assertNotNull("the servers are sent to the watch", servers);
        // Requires the id directly before the name in the JSON, which ties the id to this server;
        // a change in field order would fail it.
        assertTrue(servers.text, servers.text.contains("\"id\":" + id + ",\"name\":\"Office\""));

        String camera = "SERVER1/DeviceIpint.3/SourceEndpoint.video:0:0";
        fromWatch("ARG_WEAR_GOTO_COMMAND", "{\"serverId\":" + id + ",\"cameraId\":\"" + camera + "\"}");
        // Read without waiting, so the goto has to start ServersActivity within startCommand.
        Intent goTo = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServersActivity.class.getName(), goTo.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ServersActivity.class, goTo).setup().get();
        Intent main = await(() -> Shadows.shadowOf(list).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent opened = await(() -> Shadows.shadowOf(screen).getNextStartedActivity());
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(camera, opened.getStringExtra("CAMERA_ID"));
    }

    @Test
    public void signingInToTheCloudSendsTheWatchItsAddressAndToken() throws Exception {
        Prefs prefs = App.requirePrefs((App) RuntimeEnvironment.getApplication());
        String cloud = StandInServer.start("axxonnext");
        prefs.setCloudUrl(cloud);
        prefs.setIntroShown(true);
        Wearable.pairWatch("watch");
        ActivityController<ServersActivity> list = Robolectric.buildActivity(ServersActivity.class).setup().visible();
        ((Toolbar) list.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.cloudFromBottomBarMenu, 0);
        Intent started = Shadows.shadowOf(list.get()).getNextStartedActivity();
        // The list is paused and stopped while the login screen runs, then restarted after sign-in
        // finishes, as when the user returns to it.
        list.pause().stop();
        CloudActivity login = Robolectric.buildActivity(CloudActivity.class, started).setup().visible().get();
        // Signing in waits for the login form to be shown.
        await(() -> login.findViewById(R.id.layLoginScreen).isShown() ? true : null);
        CloudLoginTest.signIn(login, "owner@example.com", "cloudpass");
        await(() -> login.isFinishing() ? true : null);
        list.restart().start().resume();

        Wearable.Sent sent = await(() -> Wearable.sentToWatch().stream().filter(m -> m.path.equals(ServersSync.CLOUD_TOKEN)).findFirst().orElse(null));
        assertNotNull("the cloud session is sent to the watch", sent);
        ServersSync.WearCloudToken token = new Gson().fromJson(sent.text, ServersSync.WearCloudToken.class);
        assertEquals(cloud, token.getServerAddress());
        assertEquals("owner@example.com", token.getUsername());
        assertFalse("signed in", prefs.getCloudAccessToken().isEmpty());
        // The token sent is compared with the one Prefs now holds, so it must be the session the
        // sign-in just stored.
        assertEquals(prefs.getCloudAccessToken(), token.getToken());
    }
}

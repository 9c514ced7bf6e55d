package com.pelrafen.an3.screens.servers;

import static com.pelrafen.an3.screens.servers.ServerListTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static org.junit.Assert.assertTrue;

import app.storage2.Repository;

import com.pelrafen.an3.App;
import com.pelrafen.an3.model.Server;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/** Refreshing the list checks each local server and marks a running one online, a stopped one offline. */
@RunWith(RobolectricTestRunner.class)
public class ServerStatusTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    @Test
    public void aStoppedServerIsMarkedOffline() throws Exception {
        Repository repository = instance(Repository.class);
        Server running = Server.createLocal(Server.INVALID_ID, StandInServer.start("axxonnext").replace("http://", "http://root:root@"), "Office");
        repository.saveServer(running);
        Server stopped = Server.createLocal(Server.INVALID_ID, "http://root:root@127.0.0.1:9/", "Gone");
        repository.saveServer(stopped);
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);

        ServersActivity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        ServersActivity.onRefreshSwipe(servers);
        assertTrue(await(() -> repository.getServer(running.getId()).getOnline() == Server.OnlineState.ONLINE));
        assertTrue(await(() -> repository.getServer(stopped.getId()).getOnline() == Server.OnlineState.OFFLINE));
    }
}

package com.pelrafen.an3.api.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import app.media.ApiConnectException;
import app.server.ServerClient;
import app.servers.AuthStorage;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.utils.Prefs;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/** Connecting to either server kind through the app's ClientProvider, set up as the app's container does. */
@RunWith(RobolectricTestRunner.class)
public class ClientProviderTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    private static ClientProvider clientProvider() {
        Application app = RuntimeEnvironment.getApplication();
        ClientProvider provider = new ClientProvider();
        provider.setUserAgent("com.example.videoviewer");
        provider.setConfigCacheDir(app.getCacheDir().getAbsolutePath());
        provider.setTokenStorage(new AuthStorage(new Prefs(PreferenceManager.getDefaultSharedPreferences(app))));
        provider.withOption(false);
        return provider;
    }

    private static Server server(String kind, String login) {
        String url = StandInServer.start(kind).replace("http://", "http://" + login + "@");
        return Server.createLocal(1, url, kind);
    }

    @Test
    public void connectsToEachKindAndReadsItsCameras() {
        for (String kind : new String[]{"axxonnext", "intellect"}) {
            Server server = server(kind, "root:root");
            ServerClient client = clientProvider().createClient(server).timeout(20, TimeUnit.SECONDS).blockingFirst();
            assertEquals(kind.equals("axxonnext") ? ServerKind.AxxonNext : ServerKind.Intellect, client.getServer().getKind());
            List<Camera> cameras = client.getServerInfo().cameras().toList().timeout(20, TimeUnit.SECONDS).blockingGet();
            assertEquals(kind, 4, cameras.size());
            StandInServer.stop();
        }
    }

    @Test
    public void aWrongPasswordIsRefusedAsALoginError() {
        clientProvider().createClient(server("axxonnext", "root:wrong"))
                .timeout(20, TimeUnit.SECONDS).test().awaitDone(20, TimeUnit.SECONDS)
                .assertError(e -> e instanceof ApiConnectException && ((ApiConnectException) e).statusCode == 2);
    }
}

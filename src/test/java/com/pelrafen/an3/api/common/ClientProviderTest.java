/*
 * Each test gets the ClientFactory bound in the app's Kodein container and builds a Server
 * pointing at StandInServer with credentials in the URL. It subscribes to createClient with
 * timeouts. One test connects each kind in turn and expects its ServerKind and four cameras. The
 * other expects a wrong password to fail with ApiConnectException status 2. @After stops
 * StandInServer after each test.
 */
package com.pelrafen.an3.api.common;

import static org.junit.Assert.assertEquals;

import app.media.ApiConnectException;
import app.server.ClientFactory;
import app.server.ServerClient;

import com.pelrafen.an3.App;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerKind;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/** Connecting to either server kind through the app's ClientProvider, as the app's container hands it out. */
@RunWith(RobolectricTestRunner.class)
public class ClientProviderTest {

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /** The ClientProvider that the app's container hands out. */
    private static ClientFactory clientProvider() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A direct Kodein lookup of the ClientFactory binding with no tag, the same instance the
        // app's code would receive.
        return KodeinAwareKt.getDirect(app.getKodein()).Instance(TypesKt.TT(ClientFactory.class), null);
    }

    private static Server server(long id, String kind, String login) {
        String url = StandInServer.start(kind).replace("http://", "http://" + login + "@");
        return Server.createLocal(id, url, kind);
    }

    @Test
    public void connectsToEachKindAndReadsItsCameras() {
        long id = 1;
        // Each kind gets a new id; its server is stopped at the end of the pass, so the next kind
        // starts on a fresh one.
        for (String kind : new String[]{"axxonnext", "intellect"}) {
            Server server = server(id++, kind, "root:root");
            // The timeout turns a connection that never answers into a failure instead of a
            // blocked test.
            ServerClient client = clientProvider().createClient(server).timeout(20, TimeUnit.SECONDS).blockingFirst();
            assertEquals(kind.equals("axxonnext") ? ServerKind.AxxonNext : ServerKind.Intellect, client.getServer().getKind());
            List<Camera> cameras = client.getServerInfo().cameras().toList().timeout(20, TimeUnit.SECONDS).blockingGet();
            // The kind is the assertion message, so a failure names the kind that failed.
            assertEquals(kind, 4, cameras.size());
            StandInServer.stop();
        }
    }

    @Test
    public void aWrongPasswordIsRefusedAsALoginError() {
        // Only an ApiConnectException with statusCode 2 passes, so other errors, such as a
        // timeout, fail the test.
        clientProvider().createClient(server(3, "axxonnext", "root:wrong"))
                .timeout(20, TimeUnit.SECONDS).test().awaitDone(20, TimeUnit.SECONDS)
                .assertError(e -> e instanceof ApiConnectException && ((ApiConnectException) e).statusCode == 2);
    }
}

/*
 * Robolectric test of the connection-settings round trip: two local servers are added on the
 * servers screen and exported from its bottom app bar. The exported file is then opened back in
 * ServersActivity twice. The first time the servers are still stored, so the test expects the
 * success-and-restart toast and an unchanged list. The second time they have been deleted, so the
 * test expects both to come back.
 */
package com.pelrafen.an3.screens.servers;

import static com.pelrafen.an3.screens.servers.ServerListTest.await;
import static com.pelrafen.an3.screens.servers.ConnectTest.instance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import app.storage2.Repository;

import com.pelrafen.an3.App;
import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Server;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import kotlinx.android.synthetic.main.servers_activity.ServersActivityViewsKt;

/** The exported connection-settings file, opened back in the app, adds none of the listed servers twice and brings back the same local servers. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionSettingsTest {

    /**
     * One "name shareUri" string per LOCAL-origin server, sorted, so two snapshots compare equal
     * whatever the storage order, and servers of other origins are left out.
     */
    private static List<String> localServers(Repository repository) {
        return repository.getServers().stream().filter(server -> server.getOrigin() == Server.Origin.LOCAL)
                .map(server -> server.getName() + " " + server.getShareUri()).sorted().collect(Collectors.toList());
    }

    @Test
    public void exportedSettingsImportBackAsTheSameServersAndNoneTwice() throws Exception {
        Repository repository = instance(Repository.class);
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);
        ServersActivity servers = Robolectric.buildActivity(ServersActivity.class).setup().visible().get();
        ServerEditTest.addServer(servers, "Office", "127.0.0.1:8000/asip-api/", "root", "root");
        ServerEditTest.addServer(servers, "Lab", "https://localhost:8443/", "operator", "secret");
        List<String> exported = localServers(repository);
        assertEquals(2, exported.size());

        ServersActivityViewsKt.getBottomAppbar(servers).getMenu().performIdentifierAction(R.id.exportConnectionSettings, 0);
        // The export starts a chooser; the share intent is its EXTRA_INTENT, and that intent's
        // EXTRA_STREAM is the Uri of the exported file.
        Intent chooser = Shadows.shadowOf(servers).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = sent.getParcelableExtra(Intent.EXTRA_STREAM);

        // A VIEW intent for the file, aimed at ServersActivity, makes the new activity import it
        // when set up.
        Intent reopen = new Intent(Intent.ACTION_VIEW, file).setClass(servers, ServersActivity.class);
        Robolectric.buildActivity(ServersActivity.class, reopen).setup();
        String already = servers.getString(R.string.import_successful) + "\n" + servers.getString(R.string.import_partial_warn_app_restart);
        // The toast is polled with await rather than read at once, since the import may not have
        // finished when setup returns.
        assertTrue("the import found them listed", await(() -> already.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("the listed servers are not added again", exported, localServers(repository));

        // Only LOCAL servers are deleted, so the second import has exactly the exported two to
        // bring back.
        for (Server server : repository.getServers()) {
            if (server.getOrigin() == Server.Origin.LOCAL) repository.deleteServer(server.getId());
        }
        assertEquals(0, localServers(repository).size());

        Robolectric.buildActivity(ServersActivity.class, reopen).setup();
        // The test waits for the count first, then compares the full strings so names and share
        // URIs both match the export.
        assertTrue(await(() -> localServers(repository).size() == 2));
        assertEquals(exported, localServers(repository));
    }
}

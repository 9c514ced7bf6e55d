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

import kotlinx.android.synthetic.main.servers_activity.ServersActivityViewsKt;

/** J9: the exported connection-settings file, opened with the app, brings back the same local servers. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionSettingsTest {

    private static List<String> localServers(Repository repository) {
        return repository.getServers().stream().filter(server -> server.getOrigin() == Server.Origin.LOCAL)
                .map(server -> server.getName() + " " + server.getShareUri()).sorted().collect(Collectors.toList());
    }

    @Test
    public void exportedSettingsImportBackAsTheSameServers() throws Exception {
        Repository repository = instance(Repository.class);
        repository.saveServer(Server.createLocal(Server.INVALID_ID, "http://root:root@10.0.0.5:8000/asip-api/", "Office"));
        repository.saveServer(Server.createLocal(Server.INVALID_ID, "https://operator:secret@cams.example:443/", "Lab"));
        List<String> exported = localServers(repository);
        App.requirePrefs((App) RuntimeEnvironment.getApplication()).setIntroShown(true);

        ServersActivity servers = Robolectric.buildActivity(ServersActivity.class).setup().get();
        ServersActivityViewsKt.getBottomAppbar(servers).getMenu().performIdentifierAction(R.id.exportConnectionSettings, 0);
        Intent chooser = Shadows.shadowOf(servers).getNextStartedActivity();
        Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);

        for (Server server : repository.getServers()) {
            if (server.getOrigin() == Server.Origin.LOCAL) repository.deleteServer(server.getId());
        }
        assertEquals(0, localServers(repository).size());

        Intent open = new Intent(Intent.ACTION_VIEW, file).setClass(servers, ServersActivity.class);
        Robolectric.buildActivity(ServersActivity.class, open).setup();
        assertTrue(await(() -> localServers(repository).size() == 2));
        assertEquals(exported, localServers(repository));
    }
}

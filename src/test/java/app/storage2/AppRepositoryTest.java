/*
 * Each test opens an AppRepository on the application context before it runs and closes it after.
 * The first saves two local servers with INVALID_ID, reads one back, deletes the other and checks
 * the ids and row counts that follow. The second saves a demo server twice, checks it keeps its id
 * and updated fields, and checks that deleting it or saving an empty Server throws.
 */
package app.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.pelrafen.an3.model.Server;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Server rows that the server list rests on, on the real configurations.db. */
@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {
    private AppRepository repository;

    @Before
    public void open() {
        // A new repository for every test; close() below releases it.
        repository = new AppRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        repository.close();
    }

    @Test
    public void newLocalServersTakeTheNextIdAndCanBeDeleted() {
        int seeded = repository.getServers().size();  // the demo servers the app puts in at start
        // INVALID_ID has the repository assign the id; the first two local saves must get 1 and 2
        // whatever rows were seeded.
        assertEquals(1L, repository.saveServer(Server.createLocal(Server.INVALID_ID, "127.0.0.1:8000", "Office")));
        assertEquals(2L, repository.saveServer(Server.createLocal(Server.INVALID_ID, "http://10.0.0.2/", "Home")));
        assertEquals("Home", repository.getServer(2).getName());
        // The URL must come back exactly as given, with its scheme and trailing slash.
        assertEquals("http://10.0.0.2/", repository.getServer(2).getUrl().toString());

        repository.deleteServer(1);
        List<Server> servers = repository.getServers();
        assertEquals(seeded + 1, servers.size());
        assertEquals(1, servers.stream().filter(s -> s.getName().equals("Home")).count());
        // Reading a deleted id throws NullPointerException rather than returning null.
        assertThrows(NullPointerException.class, () -> repository.getServer(1));
        // the next id follows the highest one left
        assertEquals(3L, repository.saveServer(Server.createLocal(Server.INVALID_ID, "10.0.0.3", "Shop")));
    }

    @Test
    public void demoRowsKeepTheirIdAndCannotBeDeleted() {
        int seeded = repository.getServers().size();
        Server demo = Server.createDemo("demo.example:80");
        // The first save of the demo row returns the id that the second save must reuse.
        long id = repository.saveServer(demo);
        demo.setVersion("AxxonNext 4.4.6");
        demo.setOnline(Server.OnlineState.ONLINE);
        // Saving the same demo again updates its row in place, as the unchanged count below shows.
        assertEquals(id, repository.saveServer(demo));
        assertEquals(seeded + 1, repository.getServers().size());
        assertEquals("AxxonNext 4.4.6", repository.getServer(id).getVersion());
        assertEquals(Server.OnlineState.ONLINE, repository.getServer(id).getOnline());
        assertThrows(UnsupportedOperationException.class, () -> repository.deleteServer(id));
        // A Server built with no arguments is refused on save.
        assertThrows(IllegalArgumentException.class, () -> repository.saveServer(new Server()));
    }
}

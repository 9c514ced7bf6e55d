package app.format;

import android.content.Context;

import app.storage2.Repository;

import com.pelrafen.an3.R;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.utils.Prefs;

import timber.log.Timber;

/**
 * Puts the demo servers (the share URLs of R.array.demo_servers) into the server table, so a fresh
 * install has something to connect to. A demo row that is already there keeps its stored fields
 * (the repository only refreshes its version and status), and a URL that does not parse is
 * skipped. Whether the DEMO group is shown is Prefs.isDemoServersVisible, not this class's concern.
 */
public final class DemoServerSeeder {

    private final Repository repository;
    private final Context context;

    /** prefs is taken as the container's lambda hands it; the seeding does not depend on it. */
    public DemoServerSeeder(Repository repository, Context context, Prefs prefs) {
        this.repository = repository;
        this.context = context;
    }

    /** Saves every demo server; returns how many were saved. */
    public int seed() {
        int saved = 0;
        for (String url : context.getResources().getStringArray(R.array.demo_servers)) {
            try {
                repository.saveServer(Server.createDemo(url));
                saved++;
            } catch (IllegalArgumentException e) {
                Timber.w("bad demo server url: %s", url);
            }
        }
        return saved;
    }
}

package startup;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * The one-time start-up that views built from layouts (Joystick) ask for before they read their
 * attributes: it runs once per process, whichever view comes first, and later calls return at once.
 * What it sets up is logging, for views inflated before (or without) the App's own start, as in a
 * layout preview.
 */
public final class AppStartup {

    private static final AtomicBoolean DONE = new AtomicBoolean();

    private AppStartup() {
    }

    public static void ensureInitialized() {
        if (DONE.compareAndSet(false, true) && Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}

package app.env;

import java.util.logging.Logger;

/**
 * The process-wide setup the config caches rely on, done once however many ConfigStores are
 * opened; later calls do nothing.
 */
public final class Environment {

    private static final Logger logger = Logger.getLogger(Environment.class.getName());

    private static volatile boolean initialized;

    private Environment() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        logger.info("config cache environment ready");
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

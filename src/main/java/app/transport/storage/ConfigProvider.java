/*
 * Supplies the default SchedulerConfig through the dependency-injection Factory interface, as one
 * lazily created instance.
 */
package app.transport.storage;

import java.util.Objects;

public final class ConfigProvider implements com.google.android.datatransport.runtime.dagger.internal.Factory {

    //==============================================================================================
    @Override
    public Object get() {
        SchedulerConfig config = SchedulerConfig.DEFAULT;
        // Throws NullPointerException with this message if DEFAULT is null.
        Objects.requireNonNull(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }
    //==============================================================================================
    public static ConfigProvider getInstance() {
        // The nested holder class is initialized on the first call, so the instance is created
        // then and only once.
        return Holder.INSTANCE;
    }
    //==============================================================================================
    private static final class Holder {
        private static final ConfigProvider INSTANCE = new ConfigProvider();
    }
}

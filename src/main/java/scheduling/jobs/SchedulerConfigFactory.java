/*
 * Builds a fresh SchedulerConfig on each get call, using the clock from the provider and
 * per-priority timing values. DEFAULT, HIGHEST and VERY_LOW each get their own entry, and only
 * VERY_LOW carries device-condition flags.
 */
package scheduling.jobs;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public final class SchedulerConfigFactory implements com.google.android.datatransport.runtime.dagger.internal.Factory {
    private final javax.inject.Provider<com.google.android.datatransport.runtime.time.Clock> storeProvider;

    @Override
    public Object get() {
        com.google.android.datatransport.runtime.time.Clock store = this.storeProvider.get();
        SchedulerConfig.Builder builder = new SchedulerConfig.Builder();
        com.google.android.datatransport.Priority defaultPriority = com.google.android.datatransport.Priority.DEFAULT;
        SchedulerConfig.ConfigValue.Builder defaultConfig = SchedulerConfig.ConfigValue.builder();
        // The values are in milliseconds: DEFAULT uses a 30000 ms (30 s) delta and an 86400000 ms
        // (24 h) maximum delay.
        defaultConfig.setDelta(30000L);
        defaultConfig.setMaxAllowedDelay(86400000L);
        builder.addConfig(defaultPriority, defaultConfig.build());
        com.google.android.datatransport.Priority highestPriority = com.google.android.datatransport.Priority.HIGHEST;
        SchedulerConfig.ConfigValue.Builder highestConfig = SchedulerConfig.ConfigValue.builder();
        // HIGHEST uses a 1000 ms (1 s) delta, the shortest of the three, with the same 24 h
        // maximum delay.
        highestConfig.setDelta(1000L);
        highestConfig.setMaxAllowedDelay(86400000L);
        builder.addConfig(highestPriority, highestConfig.build());
        com.google.android.datatransport.Priority veryLowPriority = com.google.android.datatransport.Priority.VERY_LOW;
        SchedulerConfig.ConfigValue.Builder veryLowConfig = SchedulerConfig.ConfigValue.builder();
        // VERY_LOW's delta is the same 24 h as its maximum delay, and its flags ask for an
        // unmetered network and an idle device.
        veryLowConfig.setDelta(86400000L);
        veryLowConfig.setMaxAllowedDelay(86400000L);
        SchedulerConfig.Flag[] flags = {SchedulerConfig.Flag.NETWORK_UNMETERED, SchedulerConfig.Flag.DEVICE_IDLE};
        // The flags are wrapped as an unmodifiable set, so the built config cannot be changed
        // through this set later.
        veryLowConfig.setFlags(Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags))));
        builder.addConfig(veryLowPriority, veryLowConfig.build());
        builder.setClock(store);
        return builder.build();
    }

    public SchedulerConfigFactory(javax.inject.Provider<com.google.android.datatransport.runtime.time.Clock> p1){
        storeProvider=p1;
    }
}

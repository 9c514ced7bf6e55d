/*
 * Factory whose get builds a new JobInfoScheduler on each call from a Context, an event store and
 * a SchedulerConfig, each fetched from its provider at that moment.
 */
package scheduling.jobs;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

public final class JobSchedulerFactory implements com.google.android.datatransport.runtime.dagger.internal.Factory {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<com.google.android.datatransport.runtime.scheduling.persistence.EventStore> guardProvider;
    private final javax.inject.Provider<SchedulerConfig> configProvider;
    private final javax.inject.Provider<com.google.android.datatransport.runtime.time.Clock> storeProvider;

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        com.google.android.datatransport.runtime.scheduling.persistence.EventStore guard = this.guardProvider.get();
        SchedulerConfig config = this.configProvider.get();
        // resolved, but not passed to the scheduler
        this.storeProvider.get();
        // The result is returned as Object through the untyped Factory interface, so callers must
        // cast it to JobInfoScheduler.
        return new JobInfoScheduler(context, guard, config);
    }

    /**
     * The providers arrive in the order context, event store, config and clock, and none of them
     * is called here. p4 is kept in the storeProvider field.
     */
    public JobSchedulerFactory(javax.inject.Provider<Context> p1,
                               javax.inject.Provider<com.google.android.datatransport.runtime.scheduling.persistence.EventStore> p2,
                               javax.inject.Provider<SchedulerConfig> p3,
                               javax.inject.Provider<com.google.android.datatransport.runtime.time.Clock> p4){
        contextProvider=p1;
        guardProvider=p2;
        configProvider=p3;
        storeProvider=p4;
    }
}

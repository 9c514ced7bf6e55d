/*
 * Factory that builds a new DefaultScheduler on each get call from an executor, a backend
 * registry, a work scheduler, an event store and a synchronization guard. The constructor only
 * stores the five providers, and get queries them at call time, so each scheduler receives
 * whatever the providers return at that moment. get returns Object through the untyped Factory
 * interface.
 */
package scheduling.jobs;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import java.util.concurrent.Executor;

public final class DefaultSchedulerFactory implements com.google.android.datatransport.runtime.dagger.internal.Factory {
        private final javax.inject.Provider<Executor> executorProvider;
        private final javax.inject.Provider<com.google.android.datatransport.runtime.backends.BackendRegistry> registryProvider;
        private final javax.inject.Provider<WorkScheduler> storeProvider;
        private final javax.inject.Provider<com.google.android.datatransport.runtime.scheduling.persistence.EventStore> guardProvider;
        private final javax.inject.Provider<com.google.android.datatransport.runtime.synchronization.SynchronizationGuard> dispatcherProvider;

    @Override
    public Object get() {
        // The argument order must match the DefaultScheduler constructor: the work scheduler goes
        // into its store field, the event store into guard and the synchronization guard into
        // dispatcher.
        return new DefaultScheduler(
                this.executorProvider.get(),
                this.registryProvider.get(),
                this.storeProvider.get(),
                this.guardProvider.get(),
                this.dispatcherProvider.get()
        );
    }

    public DefaultSchedulerFactory(javax.inject.Provider<Executor> provider1,
                             javax.inject.Provider<com.google.android.datatransport.runtime.backends.BackendRegistry> provider2,
                             javax.inject.Provider<WorkScheduler> provider3,
                             javax.inject.Provider<com.google.android.datatransport.runtime.scheduling.persistence.EventStore> provider4,
                             javax.inject.Provider<com.google.android.datatransport.runtime.synchronization.SynchronizationGuard> provider5){
        executorProvider=provider1;
        registryProvider=provider2;
        storeProvider=provider3;
        guardProvider=provider4;
        dispatcherProvider=provider5;
    }
}

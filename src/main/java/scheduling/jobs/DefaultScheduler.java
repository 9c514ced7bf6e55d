/*
 * Schedules a transport event by passing the work to an executor. The queued SchedulingRunnable
 * looks up the backend in the registry and decorates the event. Then, inside the synchronization
 * guard, it persists the event to the event store and asks the work scheduler to schedule it. The
 * fields other than the executor are package-visible so that SchedulingRunnable and
 * SchedulingCallable can read them.
 */
package scheduling.jobs;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class DefaultScheduler implements Scheduler {
    /**
     * The logger is named after TransportRuntime, not this class, so its logging settings apply.
     */
    static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    private final Executor executor;
    final com.google.android.datatransport.runtime.backends.BackendRegistry registry;
    final WorkScheduler store;
    final com.google.android.datatransport.runtime.scheduling.persistence.EventStore guard;
    final com.google.android.datatransport.runtime.synchronization.SynchronizationGuard dispatcher;

    public DefaultScheduler(Executor executor,
                            com.google.android.datatransport.runtime.backends.BackendRegistry registry,
                            WorkScheduler store,
                            com.google.android.datatransport.runtime.scheduling.persistence.EventStore guard,
                            com.google.android.datatransport.runtime.synchronization.SynchronizationGuard dispatcher) {
        this.executor = executor;
        this.registry = registry;
        this.store = store;
        this.guard = guard;
        this.dispatcher = dispatcher;
    }

    @Override
    public void schedule(com.google.android.datatransport.runtime.TransportContext event,
                         EventInternal context,
                         TransportScheduleCallback task) {
        // This returns as soon as the task is queued, and the outcome reaches task whenever the
        // executor runs it. Note that SchedulingRunnable.create takes the callback before the
        // EventInternal.
        executor.execute(SchedulingRunnable.create(this, event, task, context));
    }
}

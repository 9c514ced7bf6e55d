/*
 * Critical section run under the scheduler's synchronization guard: it persists one event to the
 * event store and then asks the work scheduler to schedule that event's transport context.
 */
package scheduling.jobs;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

final class SchedulingCallable implements com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection {
    private final TransportContext event;
    private final EventInternal context;
    private final DefaultScheduler scheduler;

    private SchedulingCallable(DefaultScheduler scheduler, TransportContext event, EventInternal context) {
        this.scheduler = scheduler;
        this.event = event;
        this.context = context;
    }

    public static com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection create(DefaultScheduler scheduler, TransportContext event, EventInternal context){
        return new SchedulingCallable(scheduler, event, context);
    }

    @Override
    public Object execute() {
        scheduler.guard.persist(event, context);
        // The event is persisted before the work is scheduled, so the work finds it already in the
        // store. The attempt number passed to schedule is 1.
        scheduler.store.schedule(event, 1);
        // The section produces no result, so it returns null to runCriticalSection.
        return null;
    }
}

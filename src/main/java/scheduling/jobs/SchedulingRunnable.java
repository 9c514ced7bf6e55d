/*
 * Executor task that looks up the event's backend by name, decorates the event and runs a
 * SchedulingCallable under the synchronization guard. The callback receives null on success, an
 * IllegalArgumentException when no backend is registered under that name, or any exception caught
 * along the way.
 */
package scheduling.jobs;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import unnamed.StringBuilders;

final class SchedulingRunnable implements Runnable
{
    private final TransportContext event;
    private final EventInternal context;
    private final TransportScheduleCallback callback;
    private final DefaultScheduler scheduler;

    private SchedulingRunnable(DefaultScheduler scheduler,
                               TransportContext event,
                               TransportScheduleCallback callback,
                               EventInternal context) {
        this.scheduler = scheduler;
        this.event = event;
        this.callback = callback;
        this.context = context;
    }

    public static Runnable create(DefaultScheduler scheduler, TransportContext event, TransportScheduleCallback callback, EventInternal context){
        return new SchedulingRunnable(scheduler, event, callback, context);
    }

    @Override
    public void run() {
        try {
            com.google.android.datatransport.runtime.backends.TransportBackend backend = scheduler.registry.get(event.getBackendName());
            // An unregistered backend is logged and reported to the callback, and nothing is
            // persisted.
            if (backend == null) {
                String message = String.format("Transport backend '%s' is not registered", event.getBackendName());
                DefaultScheduler.LOGGER.warning(message);
                callback.onSchedule(new IllegalArgumentException(message));
            } else {
                EventInternal decorated = backend.decorate(context);
                // Only the event returned by decorate is persisted; the undecorated context is not
                // used after this point.
                scheduler.dispatcher.runCriticalSection(SchedulingCallable.create(this.scheduler, this.event, decorated));
                // Success is reported only after the critical section returns, so a failure while
                // persisting goes to the catch block instead.
                callback.onSchedule((Exception)null);
            }

        } catch (Exception e) {
            // Any exception is logged with its message and then passed to the callback as the
            // scheduling failure.
            DefaultScheduler.LOGGER.warning(StringBuilders.newStringBuilder("Error scheduling event ").append(e.getMessage()).toString());
            callback.onSchedule(e);
        }
    }
}

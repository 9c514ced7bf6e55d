package scheduling.jobs;

import S2.h_2;

import U2.g_2;
import U2.k_2;

import unnamed.StringBuilders;

final class SchedulingRunnable implements Runnable
{
    private final k_2 event;
    private final g_2 context;
    private final h_2 callback;
    private final DefaultScheduler scheduler;

    private SchedulingRunnable(DefaultScheduler scheduler,
                               k_2 event,
                               h_2 callback,
                               g_2 context) {
        this.scheduler = scheduler;
        this.event = event;
        this.callback = callback;
        this.context = context;
    }

    public static Runnable create(DefaultScheduler scheduler, k_2 event, h_2 callback, g_2 context){
        return new SchedulingRunnable(scheduler, event, callback, context);
    }

    @Override
    public void run() {
        try {
            V2.h_2 backend = scheduler.registry.get(event.b());
            // An unregistered backend name is reported through callback as
            // IllegalArgumentException instead of being thrown.
            if (backend == null) {
                String message = String.format("Transport backend '%s' is not registered", event.b());
                DefaultScheduler.LOGGER.warning(message);
                callback.a(new IllegalArgumentException(message));
            } else {
                g_2 decorated = backend.a(context);
                scheduler.dispatcher.a(SchedulingCallable.create(this.scheduler, this.event, decorated));
                callback.a((Exception)null);
            }

        } catch (Exception e) {
            DefaultScheduler.LOGGER.warning(StringBuilders.newStringBuilder("Error scheduling event ").append(e.getMessage()).toString());
            callback.a(e);
        }
    }
}

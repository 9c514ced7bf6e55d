package scheduling.jobs;

import U2.g_2;
import U2.k_2;

final class SchedulingCallable implements c3.b_2.a_2 {
    private final k_2 event;
    private final g_2 context;
    private final DefaultScheduler scheduler;

    private SchedulingCallable(DefaultScheduler scheduler, k_2 event, g_2 context) {
        this.scheduler = scheduler;
        this.event = event;
        this.context = context;
    }

    public static c3.b_2.a_2 create(DefaultScheduler scheduler, k_2 event, g_2 context){
        return new SchedulingCallable(scheduler, event, context);
    }

    @Override
    public Object execute() {
        scheduler.guard.L(event, context);
        scheduler.store.b(event, 1);
        return null;
    }
}

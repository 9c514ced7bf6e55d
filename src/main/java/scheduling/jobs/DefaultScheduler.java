package scheduling.jobs;

import S2.h_2;

import U2.g_2;
import U2.p_2;

import a3.k_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class DefaultScheduler implements Scheduler {
    /**
     * The logger is named after p_2, not this class, so p_2's logging configuration applies.
     */
    static final Logger LOGGER = Logger.getLogger(p_2.class.getName());
    private final Executor executor;
    /**
     * These fields are package-private so SchedulingRunnable and SchedulingCallable can read them
     * directly.
     */
    final V2.c_2 registry;
    final k_2 store;
    final b3.c_2 guard;
    final c3.b_2 dispatcher;

    public DefaultScheduler(Executor executor,
                            V2.c_2 registry,
                            k_2 store,
                            b3.c_2 guard,
                            c3.b_2 dispatcher) {
        this.executor = executor;
        this.registry = registry;
        this.store = store;
        this.guard = guard;
        this.dispatcher = dispatcher;
    }

    @Override
    public void schedule(U2.k_2 event,
                         g_2 context,
                         h_2 task) {
        // Returns immediately. Backend lookup and errors surface later through task, on the
        // executor's thread.
        executor.execute(SchedulingRunnable.create(this, event, task, context));
    }
}

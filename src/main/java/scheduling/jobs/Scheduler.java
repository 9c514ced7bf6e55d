package scheduling.jobs;

import S2.h_2;

import U2.g_2;
import U2.k_2;

public interface Scheduler {
    /**
     * Results and failures are reported through task, since nothing is returned.
     */
    void schedule(k_2 event,
                  g_2 context,
                  h_2 task);
}

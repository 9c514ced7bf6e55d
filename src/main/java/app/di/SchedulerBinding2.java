package app.di;

import org.kodein.di.TypeReference;
import scheduling.jobs.Scheduler;

/**
 * Second Scheduler subclass of TypeReference, independent of SchedulerBinding.
 */
public final class SchedulerBinding2 extends TypeReference<Scheduler> {}

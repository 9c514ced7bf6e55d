package app.di;

import org.kodein.di.TypeReference;
import scheduling.jobs.Scheduler;

/**
 * Fixes TypeReference to app.scheduler.Scheduler; SchedulerBinding2 shares the type.
 */
public final class SchedulerBinding extends TypeReference<Scheduler> {}

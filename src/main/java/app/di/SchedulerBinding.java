package app.di;

import B9.D_2;
import app.scheduler.Scheduler;

/**
 * Fixes D_2 to app.scheduler.Scheduler; SchedulerBinding2 shares the type.
 */
public final class SchedulerBinding extends D_2<Scheduler> {}

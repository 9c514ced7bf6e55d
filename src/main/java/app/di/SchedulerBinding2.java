package app.di;

import B9.D_2;
import app.scheduler.Scheduler;

/**
 * Second Scheduler subclass of D_2, independent of SchedulerBinding.
 */
public final class SchedulerBinding2 extends D_2<Scheduler> {}

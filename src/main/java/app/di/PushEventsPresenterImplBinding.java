package app.di;

import B9.D_2;
import pushevents.PushEventsPresenterImpl;

/**
 * Uses the concrete PushEventsPresenterImpl, unlike PushEventsPresenterBinding.
 */
public final class PushEventsPresenterImplBinding extends D_2<PushEventsPresenterImpl> {}

package app.di;

import B9.D_2;
import pushevents.PushEventsPresenter;

/**
 * Uses the PushEventsPresenter type, not PushEventsPresenterImpl.
 */
public final class PushEventsPresenterBinding extends D_2<PushEventsPresenter> {}

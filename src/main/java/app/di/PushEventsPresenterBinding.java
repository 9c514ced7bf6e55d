/*
 * Records PushEventsPresenter in its generic superclass, readable at runtime through reflection.
 */
package app.di;

import org.kodein.di.TypeReference;
import pushevents.PushEventsPresenter;

public final class PushEventsPresenterBinding extends TypeReference<PushEventsPresenter> {}

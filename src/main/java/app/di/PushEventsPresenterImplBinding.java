/*
 * Same pattern for PushEventsPresenterImpl; the class is final and memberless.
 */
package app.di;

import org.kodein.di.TypeReference;
import pushevents.PushEventsPresenterImpl;

public final class PushEventsPresenterImplBinding extends TypeReference<PushEventsPresenterImpl> {}

/*
 * Field-less event type, told apart from other events only by its class.
 */
package event;

import app.events2.Event;

public final class PlaceholderEventTwo implements Event
{
}

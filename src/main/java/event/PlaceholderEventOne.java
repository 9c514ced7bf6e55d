/*
 * Event type with no fields, distinguished only by its class.
 */
package event;

import app.events2.Event;

public final class PlaceholderEventOne implements Event
{
}

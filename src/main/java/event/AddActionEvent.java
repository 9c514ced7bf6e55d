package event;

import app.events2.Event;

/**
 * Posted on the bus when the user asks, from the macros screen, to add a macro.
 */
public final class AddActionEvent implements Event
{
}

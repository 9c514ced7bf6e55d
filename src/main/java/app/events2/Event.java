package app.events2;

/**
 * Marker for what goes over the app's EventBus; the classes in the event package implement it.
 */
public interface Event {
}

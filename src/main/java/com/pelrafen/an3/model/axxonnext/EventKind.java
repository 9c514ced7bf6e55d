package com.pelrafen.an3.model.axxonnext;

/**
 * Which events the events list shows: alerts, detector events or face search results. The order
 * is the order of the kind spinner (alerts first, then detector events).
 */
public enum EventKind {
    ALERT,
    DETECTOR,
    FACE
}

package app.di;

import B9.D_2;
import app.alarm.events.EventPlayerView;

/**
 * Fixes D_2 to EventPlayerView from app.alarm.events.
 */
public final class EventPlayerViewBinding extends D_2<EventPlayerView> {}

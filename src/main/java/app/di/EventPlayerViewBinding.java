package app.di;

import org.kodein.di.TypeReference;
import app.alarm.events.EventPlayerView;

/**
 * Fixes D_2 to EventPlayerView from app.alarm.events.
 */
public final class EventPlayerViewBinding extends TypeReference<EventPlayerView> {}

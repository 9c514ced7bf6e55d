package app.di;

import org.kodein.di.TypeReference;
import app.alarm.events.EventPlayerView;

/**
 * Fixes TypeReference to EventPlayerView from app.alarm.events.
 */
public final class EventPlayerViewBinding extends TypeReference<EventPlayerView> {}

package app.events;

import H6.Single;

import V6.m_2;

import y7.Function2;

import z7.Lambda;

/**
 * Default factory: ignores both window bounds and always returns m_2.k.
 */
final class EventSourceNever extends Lambda implements Function2 {
    @Override
    public Object l(Object timeStart, Object realTime) {
        Single never = m_2.k;
        return never;
    }

    public static final EventSourceNever INSTANCE = new EventSourceNever();

    EventSourceNever() {
        super(2);
    }

}

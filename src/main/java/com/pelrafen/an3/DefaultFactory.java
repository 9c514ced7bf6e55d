package com.pelrafen.an3;

import app.events2.EventBus;

final class DefaultFactory extends z7.l_2 implements y7.l_2 {
    public static final DefaultFactory INSTANCE = new DefaultFactory();

    DefaultFactory() {
        super(1);
    }

    /**
     * Every call creates a new EventBus; the scope is unused.
     */
    @Override
    public final Object invoke(Object $this$singleton) {
        E9.m_2 scope = (E9.m_2) $this$singleton;
        return new EventBus();
    }
}

package com.pelrafen.an3;

import app.overlay.FloatingCameraWindow;

final class EmptyFactory extends z7.l_2 implements y7.l_2 {
    public static final EmptyFactory INSTANCE = new EmptyFactory();

    EmptyFactory() {
        super(1);
    }

    /**
     * The scope is unused; every call creates a new FloatingCameraWindow.
     */
    @Override
    public final Object invoke(Object $this$singleton) {
        E9.m_2 scope = (E9.m_2) $this$singleton;
        return new FloatingCameraWindow();
    }
}

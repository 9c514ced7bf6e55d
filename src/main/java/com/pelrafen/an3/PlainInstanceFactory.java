package com.pelrafen.an3;

final class PlainInstanceFactory extends z7.l_2 implements y7.l_2 {
    public static final PlainInstanceFactory INSTANCE = new PlainInstanceFactory();

    PlainInstanceFactory() {
        super(1);
    }

    /**
     * The scope is cast but never used. Each call returns a new n5.k_2.
     */
    @Override
    public final Object invoke(Object $this$singleton) {
        E9.m_2 scope = (E9.m_2) $this$singleton;
        return new n5.k_2();
    }
}

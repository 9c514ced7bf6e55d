package com.pelrafen.an3;

import app.format.BitmapCache;

import app.server.ServerClient;

final class WrapperFactory extends z7.l_2 implements y7.l_2 {
    final App app;

    WrapperFactory(App app) {
        super(1);
        this.app = app;
    }

    /**
     * The scope is unused. The cache wraps whichever client App holds when this runs.
     */
    @Override
    public final Object invoke(Object $this$provider) {
        E9.k_2 scope = (E9.k_2) $this$provider;
        ServerClient client = App.getCloudClient(this.app).getClient();
        z7.k_2.c(client);
        return new BitmapCache(client);
    }
}

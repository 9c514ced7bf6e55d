package com.pelrafen.an3;

import B9.J_2;

import com.pelrafen.an3.utils.Prefs;

import app.di.PrefsBinding6;

import app.push.PushServiceImpl;

import app.server.ClientHolder;

final class LinkFactory extends z7.l_2 implements y7.l_2 {
    final App app;

    LinkFactory(App app) {
        super(1);
        this.app = app;
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        B9.i_2 scope = (E9.m_2) $this$singleton;
        // Passes the ClientHolder itself rather than its current client, unlike the factories that
        // call getClient().
        ClientHolder cloudClient = App.getCloudClient(this.app);
        return new PushServiceImpl(cloudClient, (Prefs) scope.a().b(J_2.a(new PrefsBinding6().a()), null));
    }
}

package com.pelrafen.an3;

import B9.J_2;

import com.pelrafen.an3.api.common.ClientProvider;

import app.format.LogcatHttpLogger;

import di.InterceptorBinding3;
import di.SessionBinding3;

import app.cloud.CloudSession;

final class ApiBuilderFactory extends z7.l_2 implements y7.l_2 {
    final App app;

    ApiBuilderFactory(App app) {
        super(1);
        this.app = app;
    }

    /**
     * Returns the ClientProvider itself, not a built client. Prefs are read through
     * App.requirePrefs when this runs, so later pref changes need a fresh invocation.
     */
    @Override
    public final Object invoke(Object $this$singleton) {
        B9.i_2 scope = (E9.m_2) $this$singleton;
        // Left null when HTTP logging is off and passed as null to setNetworkInterceptor.
        q6.a_2 interceptor = null;
        if (App.requirePrefs(this.app).getUseHttpLoggingInteceptor()) {
            interceptor = (q6.a_2) scope.a().b(J_2.a(new InterceptorBinding3().a()), null);
        }
        ClientProvider apiBuilder = new ClientProvider();
        apiBuilder.setUserAgent("com.example.videoviewer");
        apiBuilder.setConfigCacheDir(this.app.getCacheDir().getAbsolutePath());
        apiBuilder.setTokenStorage((CloudSession) scope.a().b(J_2.a(new SessionBinding3().a()), null));
        apiBuilder.withOption(App.requirePrefs(this.app).getShowCamerasId());
        apiBuilder.setInterceptor(LogcatHttpLogger.createLoggingInterceptor());
        apiBuilder.setNetworkInterceptor(interceptor);
        return apiBuilder;
    }
}

/*
 * Builds a ClientProvider for Kodein each time invoke runs: it reads preferences through
 * App.requirePrefs, resolves a CloudSession and, when enabled, an OkHttp logging interceptor from
 * the scope, then fills the provider's setters and returns it.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import com.pelrafen.an3.api.common.ClientProvider;

import app.format.LogcatHttpLogger;

import di.InterceptorBinding3;
import app.di.CloudSessionBinding3;

import app.cloud.CloudSession;

final class ApiBuilderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final App app;

    ApiBuilderFactory(App app) {
        super(1);
        this.app = app;
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        okhttp3.logging.HttpLoggingInterceptor interceptor = null;
        // With the preference off, interceptor stays null and setNetworkInterceptor receives that
        // null below.
        if (App.requirePrefs(this.app).getUseHttpLoggingInteceptor()) {
            interceptor = (okhttp3.logging.HttpLoggingInterceptor) scope.getDkodein().Instance(TypesKt.TT(new InterceptorBinding3().getSuperType()), null);
        }
        ClientProvider apiBuilder = new ClientProvider();
        apiBuilder.setUserAgent("com.example.videoviewer");
        // The cache path comes from the captured App, so app must be set before invoke runs.
        apiBuilder.setConfigCacheDir(this.app.getCacheDir().getAbsolutePath());
        apiBuilder.setTokenStorage((CloudSession) scope.getDkodein().Instance(TypesKt.TT(new CloudSessionBinding3().getSuperType()), null));
        apiBuilder.withOption(App.requirePrefs(this.app).getShowCamerasId());
        // The Logcat interceptor is set on every call, independent of the preference.
        apiBuilder.setInterceptor(LogcatHttpLogger.createLoggingInterceptor());
        apiBuilder.setNetworkInterceptor(interceptor);
        return apiBuilder;
    }
}

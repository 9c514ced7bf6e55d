/*
 * Builds the cloud server client: it resolves Prefs through two separate bindings, chooses the
 * endpoint URL, resolves a CloudSession and hands everything to a CloudClientBuilder whose build()
 * result is returned. The OkHttp logging interceptor is resolved from the scope only when the
 * preference enables it, while a Logcat interceptor is set as the primary config on every call.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import android.content.res.Resources;

import com.pelrafen.an3.utils.Prefs;

import app.format.LogcatHttpLogger;

import di.InterceptorBinding2;
import app.di.PrefsBinding10;
import app.di.PrefsBinding12;
import app.di.ResourcesBinding;
import app.di.CloudSessionBinding2;

import app.server.CloudClientBuilder;

import app.cloud.CloudSession;

final class CloudClientFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final App app;

    CloudClientFactory(App app) {
        super(1);
        this.app = app;
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        okhttp3.logging.HttpLoggingInterceptor httpLoggingInteceptor;
        // A disabled preference leaves the secondary config null rather than skipping the setter
        // call.
        if (((Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding10().getSuperType()), null)).getUseHttpLoggingInteceptor()) {
            httpLoggingInteceptor = (okhttp3.logging.HttpLoggingInterceptor) scope.getDkodein().Instance(TypesKt.TT(new InterceptorBinding2().getSuperType()), null);
        } else {
            httpLoggingInteceptor = null;
        }
        Prefs prefs = (Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding12().getSuperType()), null);
        String url = prefs.getCloudUrl();
        // no cloud address configured: fall back to the built-in one
        if (kotlin.text.StringsKt.isBlank(url)) {
            // isBlank treats an empty or whitespace-only URL as missing, so the string resource
            // replaces it.
            url = ((Resources) scope.getDkodein().Instance(TypesKt.TT(new ResourcesBinding().getSuperType()), null)).getString(R.string.cloud_server_url);
        }
        CloudClientBuilder cloudClientBuilder = new CloudClientBuilder();
        // The client name comes from the captured App's string resources, so app must be set
        // before invoke runs.
        cloudClientBuilder.setName(this.app.getString(R.string.cloud_title));
        cloudClientBuilder.setCredentials((CloudSession) scope.getDkodein().Instance(TypesKt.TT(new CloudSessionBinding2().getSuperType()), null));
        cloudClientBuilder.setEndpoint(url);
        cloudClientBuilder.setPrimaryConfig(LogcatHttpLogger.createLoggingInterceptor());
        cloudClientBuilder.setSecondaryConfig(httpLoggingInteceptor);
        return cloudClientBuilder.build();
    }
}

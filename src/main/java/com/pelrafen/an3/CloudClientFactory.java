package com.pelrafen.an3;

import B9.J_2;

import android.content.res.Resources;

import com.pelrafen.an3.utils.Prefs;

import app.format.LogcatHttpLogger;

import di.InterceptorBinding2;
import app.di.PrefsBinding10;
import app.di.PrefsBinding12;
import app.di.ResourcesBinding;
import di.SessionBinding2;

import app.server.CloudClientBuilder;

import app.cloud.CloudSession;

/**
 * Builds the cloud client from Prefs, the bundled cloud address, the app title and the session
 * resolved from the scope.
 */
final class CloudClientFactory extends z7.l_2 implements y7.l_2 {
    final App app;

    CloudClientFactory(App app) {
        super(1);
        this.app = app;
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        B9.i_2 scope = (E9.m_2) $this$singleton;
        // Stays null unless the pref enables HTTP logging; setSecondaryConfig then receives null.
        q6.a_2 httpLoggingInteceptor;
        if (((Prefs) scope.a().b(J_2.a(new PrefsBinding10().a()), null)).getUseHttpLoggingInteceptor()) {
            httpLoggingInteceptor = (q6.a_2) scope.a().b(J_2.a(new InterceptorBinding2().a()), null);
        } else {
            httpLoggingInteceptor = null;
        }
        // Prefs is looked up again, through PrefsBinding12 rather than PrefsBinding10.
        Prefs prefs = (Prefs) scope.a().b(J_2.a(new PrefsBinding12().a()), null);
        String url = prefs.getCloudUrl();
        // no cloud address configured: fall back to the built-in one
        if (O8.i_2.A(url)) {
            url = ((Resources) scope.a().b(J_2.a(new ResourcesBinding().a()), null)).getString(R.string.cloud_server_url);
        }
        // The URL must be settled before the builder runs, because setEndpoint takes it as final.
        CloudClientBuilder cloudClientBuilder = new CloudClientBuilder();
        cloudClientBuilder.setName(this.app.getString(R.string.cloud_title));
        cloudClientBuilder.setCredentials((CloudSession) scope.a().b(J_2.a(new SessionBinding2().a()), null));
        cloudClientBuilder.setEndpoint(url);
        // The Logcat interceptor is always set; only the secondary one depends on the pref.
        cloudClientBuilder.setPrimaryConfig(LogcatHttpLogger.createLoggingInterceptor());
        cloudClientBuilder.setSecondaryConfig(httpLoggingInteceptor);
        return cloudClientBuilder.build();
    }
}

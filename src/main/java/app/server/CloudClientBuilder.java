/*
 * Fluent builder that collects a name, an endpoint, a CloudSession and two okhttp interceptors,
 * then wires them into a new ServerApiClient and returns an AxxonCloudService over it. Each setter
 * returns the builder so calls can chain; build may be called at any point and uses whatever has
 * been set, passing unset fields on as null.
 */
package app.server;

import app.cloud.CloudSession;
import app.media.ServerApiClient;

import com.pelrafen.an3.api.cloud.CloudService;
import com.pelrafen.an3.api.cloud.AxxonCloudService;

import java.util.logging.Logger;

public class CloudClientBuilder {
    private static final Logger LOG = Logger.getLogger(CloudClientBuilder.class.getName());
    private CloudSession credentials;
    private String endpoint;
    private String name;
    private okhttp3.Interceptor primaryConfig;
    private okhttp3.Interceptor secondaryConfig;

    public CloudService build() {
        ServerApiClient httpClient = new ServerApiClient();
        httpClient.setUserAgent(name);
        // The same CloudSession is both the HTTP client's token provider and the session given to
        // the service.
        httpClient.setTokenProvider(credentials);
        // Interceptors are added primary first, then secondary.
        httpClient.addInterceptor(primaryConfig);
        httpClient.addInterceptor(secondaryConfig);
        return new AxxonCloudService(httpClient, endpoint, credentials);
    }

    public CloudClientBuilder setSecondaryConfig(okhttp3.Interceptor interceptor) {
        this.secondaryConfig = interceptor;
        return this;
    }

    public CloudClientBuilder setPrimaryConfig(okhttp3.Interceptor interceptor) {
        this.primaryConfig = interceptor;
        return this;
    }

    public CloudClientBuilder setCredentials(CloudSession session) {
        this.credentials = session;
        return this;
    }

    public CloudClientBuilder setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public CloudClientBuilder setName(String name) {
        this.name = name;
        return this;
    }
}

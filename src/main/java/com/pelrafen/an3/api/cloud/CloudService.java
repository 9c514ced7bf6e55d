package com.pelrafen.an3.api.cloud;

import io.reactivex.rxjava3.core.Single;

import com.pelrafen.an3.model.axxonnext.cloud.AboutResponse;

/**
 * CloudDomains, Session and CloudListener declare no methods, so callers cast them to
 * AxxonCloudService's inner classes.
 */
public interface CloudService {
    Single<AboutResponse.ResultObject> about();

    CloudService.CloudDomains getDomains();

    Single<Boolean> checkAuthorized();

    Session getSession();

    String getUrl();

    void setUrl(String url);

    interface CloudDomains {

        /** One domain's licence keys, which the status screen asks for when connected through the cloud. */
        Single<java.util.List<com.pelrafen.an3.model.axxonnext.cloud.KeysResponse.License>> getDomain(long domainId);

    }

    interface Session {
        final class SessionException extends RuntimeException {
        }
    }

    interface CloudListener {

    }
}

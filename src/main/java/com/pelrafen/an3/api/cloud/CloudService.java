package com.pelrafen.an3.api.cloud;

import H6.s_2;

import com.pelrafen.an3.model.axxonnext.cloud.AboutResponse;

/**
 * CloudDomains, Session and CloudListener declare no methods, so callers cast them to
 * AxxonCloudService's inner classes.
 */
public interface CloudService {
    s_2<AboutResponse.ResultObject> about();

    CloudService.CloudDomains getDomains();

    s_2<Boolean> checkAuthorized();

    Session getSession();

    String getUrl();

    void setUrl(String url);

    interface CloudDomains {

    }

    interface Session {
        final class SessionException extends RuntimeException {
        }
    }

    interface CloudListener {

    }
}

package com.pelrafen.an3.api.cloud;

/**
 * Class-level state of the cloud API. The cloud response mappers read initMarker before their
 * work so that this class is initialised first.
 */
public final class CloudApi {

    public static int initMarker;

    private CloudApi() {
    }
}

/*
 * Carries the CloudSession type so Kodein can resolve it by generic type.
 */
package com.pelrafen.an3.screens.widget;

import app.cloud.CloudSession;

import org.kodein.di.TypeReference;

public final class TokenStorageRef extends TypeReference<CloudSession> {
    public TokenStorageRef() {
        super();
    }
}

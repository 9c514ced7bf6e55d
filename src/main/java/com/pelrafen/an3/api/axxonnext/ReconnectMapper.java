package com.pelrafen.an3.api.axxonnext;

/**
 * After a reconnect has reloaded the configuration, tells whether the camera set changed from the
 * one hashed before.
 */
final class ReconnectMapper implements io.reactivex.rxjava3.functions.Function {
    private final AxxonNextCameraSource source;
    private final int oldHashCode;

    ReconnectMapper(AxxonNextCameraSource source, int oldHashCode) {
        this.source = source;
        this.oldHashCode = oldHashCode;
    }

    @Override
    public Object apply(Object loaded) {
        return AxxonNextCameraSource.onReconnected(source, oldHashCode, (Boolean) loaded);
    }
}

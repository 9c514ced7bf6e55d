/*
 * Shared RxJava consumers picked by a kind number: each kind sends the emitted value to one
 * logging helper in AxxonNextCameraSource or PtzController, or drops it. The named constants are
 * the instances defined here. Two of them alias others, so MAP_REPORTER behaves exactly as
 * MAP_LOGGER and RELEASE_ERROR as ERROR_CHAIN.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.axxonnext.CameraList;

import io.reactivex.rxjava3.functions.Consumer;
import retrofit2.adapter.rxjava3.Result;

import java.util.Map;

public final class ApiErrorHandler implements Consumer {
    public static final ApiErrorHandler ERROR_LOGGER = new ApiErrorHandler(0);
    public static final ApiErrorHandler MAP_LOGGER = new ApiErrorHandler(1);
    public static final ApiErrorHandler IGNORE_MAP = new ApiErrorHandler(2);
    public static final ApiErrorHandler IGNORE_LIST = new ApiErrorHandler(3);
    public static final ApiErrorHandler CAMERA_ERROR = new ApiErrorHandler(4);
    public static final ApiErrorHandler ERROR_CHAIN = new ApiErrorHandler(5);
    /**
     * Logs a video source map read from the cache.
     */
    public static final ApiErrorHandler MAP_REPORTER = MAP_LOGGER;
    /**
     * Logs a failed PTZ session release.
     */
    public static final ApiErrorHandler RELEASE_ERROR = ERROR_CHAIN;
    public final int kind;

    public ApiErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(final Object r) {
        switch (kind) {
            case 0:
                AxxonNextCameraSource.logLoadError((Throwable) r);
                return;
            case 1:
                AxxonNextCameraSource.logSourcesFromCache((Map) r);
                return;
            // Kinds 2 and 3 only cast the value, so a value of the wrong type throws
            // ClassCastException and one of the right type is discarded; this lets them act as
            // success sinks.
            case 2: {
                final var source = (Map) r;
                return;
            }
            case 3: {
                final var source = (CameraList) r;
                return;
            }
            case 4: {
                Result callback = (Result) r;
                PtzController.logSessionKeepAlive(callback);
                return;
            }
            // Kind 5 and any higher number land here and log the throwable as a release failure.
            default:
                PtzController.logReleaseError((Throwable) r);
                return;
        }
    }
}

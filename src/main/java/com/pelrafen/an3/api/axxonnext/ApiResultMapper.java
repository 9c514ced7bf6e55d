/*
 * Rx Function whose behaviour is fixed once by an int kind. apply routes each emitted value,
 * together with the captured source, to one of AxxonNextCameraSource's static helpers, or else to
 * source.mapResponse. One class thus serves as several mappers in a reactive chain.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.axxonnext.CameraList;

import java.util.Map;

public final class ApiResultMapper implements io.reactivex.rxjava3.functions.Function {
    // The response mappers AxxonNextClient names here; ApiResultMapper2 does the work.
    public static final ApiResultMapper2 TIME_INTERVAL = ApiResultMapper2.TIME_INTERVAL;
    public static final ApiResultMapper2 LAST_PATH_SEGMENT = ApiResultMapper2.LAST_PATH_SEGMENT;
    public static final ApiResultMapper2 LOCATION_SEGMENT = ApiResultMapper2.LOCATION_SEGMENT;

    /**
     * Kinds 0 to 6 each pick a static helper, and any other value, negative ones included, falls
     * through to mapResponse.
     */
    public final int kind;
    public final AxxonNextCameraSource source;

    public ApiResultMapper(AxxonNextCameraSource axxonNextCameraSource, int i) {
        this.kind = i;
        switch (i) {
            default:
                this.source = axxonNextCameraSource;
                return;
        }
    }

    @Override
    public final Object apply(Object object) {
        // The input's runtime type must suit the kind: String for 0 and the default, Map for 1 and
        // 4, CameraList for 2 and 3, and Long for 5 and 6. Any other type makes the cast throw
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return AxxonNextCameraSource.loadStreamInfo(this.source, (String) object);
            case 1:
                return AxxonNextCameraSource.mapSources(this.source, (Map) object);
            case 2:
                return AxxonNextCameraSource.mapCameraList(this.source, (CameraList) object);
            case 3:
                return AxxonNextCameraSource.convertCameraList(this.source, (CameraList) object);
            case 4:
                return AxxonNextCameraSource.convertSources(this.source, (Map) object);
            case 5:
                return AxxonNextCameraSource.reloadSources(this.source, (Long) object);
            case 6:
                return AxxonNextCameraSource.reloadCameraList(this.source, (Long) object);
            default:
                return this.source.mapResponse((String) object);
        }
    }
}

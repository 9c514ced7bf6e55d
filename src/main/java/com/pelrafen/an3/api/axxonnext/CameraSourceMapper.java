package com.pelrafen.an3.api.axxonnext;

/**
 * A delayed reload step of the camera source: kind 5 fetches the video sources again, kind 6 the
 * camera list (the same steps as ApiResultMapper's kinds 5 and 6).
 */
final class CameraSourceMapper implements io.reactivex.rxjava3.functions.Function {
    private final ApiResultMapper mapper;

    CameraSourceMapper(AxxonNextCameraSource source, int kind) {
        mapper = new ApiResultMapper(source, kind);
    }

    @Override
    public Object apply(Object tick) {
        return mapper.apply(tick);
    }
}

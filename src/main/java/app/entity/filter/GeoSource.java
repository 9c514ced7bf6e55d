package app.entity.filter;

/**
 * The Intellect session's event and camera mappers: an event list passed on as it is, and a
 * camera entity read back from the configuration cache turned into a Camera (id and name).
 */
final class GeoSource {
    static final CameraMapper EVENT_LIST = CameraMapper.LIST_IDENTITY;
    static final CameraMapper TO_CAMERA = CameraMapper.CAMERA_OF;

    private GeoSource() {
    }
}

package app.map;

public final class FixedTileProvider extends com.google.android.gms.maps.model.UrlTileProvider {
    public FixedTileProvider() {
        // Passes a fixed 256 and 256 to the base; nothing here varies by tile or zoom.
        super(256, 256);
    }
}

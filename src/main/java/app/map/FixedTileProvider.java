package app.map;

public final class FixedTileProvider extends S3.k_2 {
    public FixedTileProvider() {
        // Passes a fixed 256 and 256 to the base; nothing here varies by tile or zoom.
        super(256, 256);
    }
}

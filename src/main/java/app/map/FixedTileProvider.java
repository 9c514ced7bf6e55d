package app.map;

public final class FixedTileProvider extends com.google.android.gms.maps.model.UrlTileProvider {
    public FixedTileProvider() {
        // Passes a fixed 256 and 256 to the base; nothing here varies by tile or zoom.
        super(256, 256);
    }

    /** The OpenStreetMap tile at x, y of the zoom level. */
    @Override
    public java.net.URL getTileUrl(int x, int y, int zoom) {
        try {
            return new java.net.URL("https://tile.openstreetmap.org/" + zoom + "/" + x + "/" + y + ".png");
        } catch (java.net.MalformedURLException e) {
            return null;
        }
    }
}

package app.map;

/**
 * Subclasses supply getId, which the renderer uses as the key into its state maps.
 */
public abstract class MapItem implements com.google.maps.android.clustering.ClusterItem {

    public abstract String getId();

}

package app.map;

/**
 * Subclasses supply getId, which the renderer uses as the key into its state maps.
 */
public abstract class MapItem implements com.google.maps.android.clustering.ClusterItem {

    public abstract String getId();


    /** The id of the camera or plan object behind this item (getId). */
    public String getObjectId() {
        return getId();
    }
}

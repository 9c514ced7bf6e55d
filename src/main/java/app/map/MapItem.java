package app.map;

/**
 * Subclasses supply getId, which the renderer uses as the key into its state maps.
 */
public abstract class MapItem implements v5.b_2 {

    public abstract String getId();

}

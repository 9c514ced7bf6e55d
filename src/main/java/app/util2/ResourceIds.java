package app.util2;

// Attribute id arrays used to read styled attributes.
public final class ResourceIds {
    public static final int[] attrIds = {2130968634, 2130968910, 2130968961, 2130968962, 2130969715};
    public static final int[] resourceIds = {2130969500};
}

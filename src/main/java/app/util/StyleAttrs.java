/*
 * Holds public int arrays of attribute ids, grouped by widget style, and nothing here reads them.
 * Each array keeps its ids in ascending order, so inserting an id in its place shifts the index of
 * every larger entry. Some ids appear in more than one array.
 */
package app.util;

public final class StyleAttrs {

    public static final int[] colorPrimaryAttrs = {16843534, 2130969823};
    public static final int[] fontFamilyAttrs = {2130968931};
    /**
     * Twelve ids. 16843251 also appears in bottomSheetAttrs.
     */
    public static final int[] compoundButtonAttrs = {
            16843250,
            16843251,
            16843252,
            16843253,
            16843254,
            16843255,
            2130968944,
            2130968945,
            2130968946,
            2130968950,
            2130969670,
            2130969755
    };
    /**
     * Seven ids. The last one, 2130970164, also ends recyclerItemAttrs.
     */
    public static final int[] bottomSheetAttrs = {
            16843088,
            16843104,
            16843251,
            16843296,
            2130968903,
            2130969607,
            2130970164
    };
    public static final int[] dividerAttrs = {2130968933};
    public static final int[] toolbarAttrs = {16843033, 2130970105};
    public static final int[] recyclerItemAttrs = {
            16842930,
            16843256,
            2130969001,
            2130969002,
            2130969003,
            2130970164
    };
    /**
     * Same as recyclerItemAttrs except for the last id, which is 2130969991 instead of 2130970164.
     */
    public static final int[] recyclerItemLargeAttrs = {
            16842930,
            16843256,
            2130969001,
            2130969002,
            2130969003,
            2130969991
    };
    /**
     * Forty-six ids: eighteen below 2130000000 and twenty-eight above it. 16842994 is shared with
     * seekBarAttrs.
     */
    public static final int[] textAppearanceAttrs = {
            16842754,
            16842765,
            16842766,
            16842994,
            16843156,
            16843233,
            16843238,
            16843240,
            16843241,
            16843242,
            16843243,
            16843244,
            16843245,
            16843246,
            16843491,
            16843692,
            16844124,
            16844129,
            2130968624,
            2130968626,
            2130968701,
            2130968937,
            2130968940,
            2130968988,
            2130968990,
            2130969080,
            2130969098,
            2130969133,
            2130969140,
            2130969363,
            2130969378,
            2130969405,
            2130969420,
            2130969506,
            2130969703,
            2130969740,
            2130969764,
            2130969800,
            2130969822,
            2130969842,
            2130969860,
            2130969990,
            2130970106,
            2130970108,
            2130970119,
            2130970183
    };
    public static final int[] switchAttrs = {
            16843239,
            2130969373,
            2130969704
    };
    public static final int[] progressAttrs = {
            16843039,
            16843040,
            2130969576,
            2130969581
    };
    public static final int[] ratingAttrs = {16843257, 16843258, 16843259};
    /**
     * Seven ids. The second of them, 16842994, also appears in textAppearanceAttrs.
     */
    public static final int[] seekBarAttrs = {
            16842994,
            16843062,
            2130968616,
            2130969604,
            2130969819,
            2130969853,
            2130970160
    };
    /**
     * Ten ids. The first three repeat as tabLayoutAttrs.
     */
    public static final int[] spinnerAttrs = {
            16843247,
            16843248,
            16843249,
            16843627,
            16843628,
            2130968951,
            2130969992,
            2130969993,
            2130970000,
            2130970001
    };
    /**
     * Same as the first three entries of spinnerAttrs, in the same order.
     */
    public static final int[] tabLayoutAttrs = {16843247, 16843248, 16843249};

}

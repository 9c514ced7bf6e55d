/*
 * Holds two fixed arrays of integer attribute resource IDs, one for styles and one for themes.
 */
package app.attrs;

public final class AttrIds {
	public static final int[] styleAttrIds = new int[]{
			16842931,
			2130969426,
			2130969427,
			2130969428,
			2130969477,
			2130969490,
			2130969491
	};

	public static final int[] themeAttrIds = new int[]{
			2130969408,
			2130969971
	};
}

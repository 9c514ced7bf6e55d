package app.di;

public final class BrandNames {
	/**
	 * Each prefix is the name at the same index plus a trailing hyphen.
	 */
	public final static String[] _names        = { "Bcam Plus" };
	public final static String[] _namePrefixes = { "Bcam Plus-" };
}

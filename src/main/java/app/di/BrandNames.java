package app.di;

public final class BrandNames {
	/**
	 * Each prefix is the name at the same index plus a trailing hyphen.
	 */
	public final static String[] _names        = { "Bcam Plus" };
	public final static String[] _namePrefixes = { "Bcam Plus-" };

	/**
	 * Whole version texts that also mark an AxxonNext server (see Server.setServerNameAliases); the
	 * first one replaces "AxxonNext" where a version is shown.
	 */
	public final static String[] SERVER_NAME_AXXONNEXT = _names;
	/**
	 * The same for Intellect servers, which keep their own name under this brand.
	 */
	public final static String[] SERVER_NAME_INTELLECT = { "Intellect" };
	/**
	 * Shown before a cloud licence's product name.
	 */
	public final static String VENDOR = "Bcam";
}

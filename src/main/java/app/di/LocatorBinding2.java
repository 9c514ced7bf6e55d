package app.di;

import org.kodein.di.TypeReference;
import app.location.Locator;

/**
 * Second Locator subclass of TypeReference; a separate class from LocatorBinding.
 */
public final class LocatorBinding2 extends TypeReference<Locator> {}

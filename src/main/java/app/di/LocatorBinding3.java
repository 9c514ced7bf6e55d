package app.di;

import org.kodein.di.TypeReference;
import app.location.Locator;

/**
 * Third Locator subclass of TypeReference, empty and final.
 */
public final class LocatorBinding3 extends TypeReference<Locator> {}

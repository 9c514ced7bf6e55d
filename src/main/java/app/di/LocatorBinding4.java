package app.di;

import org.kodein.di.TypeReference;
import app.location.Locator;

/**
 * Fourth Locator subclass of TypeReference, with no members.
 */
public final class LocatorBinding4 extends TypeReference<Locator> {}

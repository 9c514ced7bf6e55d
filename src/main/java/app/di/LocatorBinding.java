package app.di;

import org.kodein.di.TypeReference;
import app.location.Locator;

/**
 * Empty final class fixing TypeReference to app.location.Locator.
 */
public final class LocatorBinding extends TypeReference<Locator> {}

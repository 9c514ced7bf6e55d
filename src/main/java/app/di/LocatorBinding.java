package app.di;

import B9.D_2;
import app.location.Locator;

/**
 * Empty final class fixing D_2 to app.location.Locator.
 */
public final class LocatorBinding extends D_2<Locator> {}

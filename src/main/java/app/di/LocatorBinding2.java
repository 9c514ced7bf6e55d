package app.di;

import B9.D_2;
import app.location.Locator;

/**
 * Second Locator subclass of D_2; a separate class from LocatorBinding.
 */
public final class LocatorBinding2 extends D_2<Locator> {}

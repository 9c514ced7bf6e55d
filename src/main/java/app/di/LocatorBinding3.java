package app.di;

import B9.D_2;
import app.location.Locator;

/**
 * Third Locator subclass of D_2, empty and final.
 */
public final class LocatorBinding3 extends D_2<Locator> {}

package app.di;

import B9.D_2;
import app.location.Locator;

/**
 * Fourth Locator subclass of D_2, with no members.
 */
public final class LocatorBinding4 extends D_2<Locator> {}

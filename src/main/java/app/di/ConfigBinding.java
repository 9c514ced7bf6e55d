package app.di;

import B9.D_2;
import app.snapshot.Config;

/**
 * Fixes D_2 to app.snapshot.Config; final with no members.
 */
public final class ConfigBinding extends D_2<Config> {}

package app.di;

import B9.D_2;
import app.format.DemoServerSeeder;

/**
 * Empty final class fixing D_2 to DemoServerSeeder.
 */
public final class DemoServerSeederBinding extends D_2<DemoServerSeeder> {}

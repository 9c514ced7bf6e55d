package app.di;

import org.kodein.di.TypeReference;
import app.format.DemoServerSeeder;

/**
 * Empty final class fixing D_2 to DemoServerSeeder.
 */
public final class DemoServerSeederBinding extends TypeReference<DemoServerSeeder> {}

package app.di;

import org.kodein.di.TypeReference;
import app.format.DemoServerSeeder;

/**
 * Empty final class fixing TypeReference to DemoServerSeeder.
 */
public final class DemoServerSeederBinding extends TypeReference<DemoServerSeeder> {}

package app.di;

import org.kodein.di.TypeReference;
import app.snapshot.Config;

/**
 * Fixes TypeReference to app.snapshot.Config; final with no members.
 */
public final class ConfigBinding extends TypeReference<Config> {}

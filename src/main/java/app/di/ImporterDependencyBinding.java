package app.di;

import org.kodein.di.TypeReference;
import com.google.gson.Gson;

/**
 * Type token of the Gson that ConnectionSettingsImporter reads and writes the settings file with.
 */
public final class ImporterDependencyBinding extends TypeReference<Gson> {}

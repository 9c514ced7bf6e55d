package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.ConnectionSettingsImporter;

/**
 * Empty final class fixing TypeReference to ConnectionSettingsImporter.
 */
public final class ConnectionSettingsImporterBinding extends TypeReference<ConnectionSettingsImporter> {}

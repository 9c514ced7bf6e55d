package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.ConnectionSettingsImporter;

/**
 * Empty final class fixing D_2 to ConnectionSettingsImporter.
 */
public final class ConnectionSettingsImporterBinding extends TypeReference<ConnectionSettingsImporter> {}

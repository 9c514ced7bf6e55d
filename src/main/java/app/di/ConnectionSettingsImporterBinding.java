package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.ConnectionSettingsImporter;

/**
 * Empty final class fixing D_2 to ConnectionSettingsImporter.
 */
public final class ConnectionSettingsImporterBinding extends D_2<ConnectionSettingsImporter> {}

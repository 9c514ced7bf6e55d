/*
 * Kodein TypeReference subclass that captures Android LocationManager as a type token.
 */
package app.camera.connection;

import android.location.LocationManager;
import org.kodein.di.TypeReference;

public final class LocationManagerProvider extends TypeReference<LocationManager> {
}

package app.camera.connection;

import android.location.LocationManager;
import app.di.LazyProvider;

/**
 * LazyProvider typed to the platform LocationManager; the class body is empty.
 */
public final class LocationManagerProvider extends LazyProvider<LocationManager> {
}

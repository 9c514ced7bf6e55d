package app.camera.connection;

import app.di.LazyProvider;
import app.push.PushService;

/**
 * Despite its name, this provides a PushService through LazyProvider.
 */
public final class ProfileProvider extends LazyProvider<PushService> {
}

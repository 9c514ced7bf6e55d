package app.camera.connection;

import app.di.LazyProvider;
import com.pelrafen.an3.api.cloud.CloudService;

/**
 * LazyProvider typed to CloudService; all behaviour comes from the base class.
 */
public final class CloudApiProvider extends LazyProvider<CloudService> {
}

/*
 * Kodein TypeReference subclass that captures CloudService as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.api.cloud.CloudService;

public final class CloudApiProvider extends TypeReference<CloudService> {
}

/*
 * Kodein TypeReference that keeps the CloudSession type argument available at runtime.
 */
package app.camerastate;

import org.kodein.di.TypeReference;
import app.cloud.CloudSession;

public final class HostListContainer extends TypeReference<CloudSession> {
}

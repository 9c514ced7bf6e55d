/*
 * Kodein TypeReference subclass that captures PushService as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.push.PushService;

public final class ProfileProvider extends TypeReference<PushService> {
}

/*
 * Kodein TypeReference subclass that captures Repository as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

public final class DatabaseProvider extends TypeReference<Repository> {
}

/*
 * Kodein TypeReference subclass that also captures Repository as a type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

public final class DatabaseProviderC extends TypeReference<Repository> {
}

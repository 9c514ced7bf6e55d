/*
 * Kodein TypeReference subclass that captures FaceContract as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.face.search.FaceContract;

public final class FaceContractProvider extends TypeReference<FaceContract> {
}

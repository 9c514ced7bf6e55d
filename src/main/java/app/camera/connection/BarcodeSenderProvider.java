/*
 * Kodein TypeReference subclass that captures BarcodeSender as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import scan.BarcodeSender;

public final class BarcodeSenderProvider extends TypeReference<BarcodeSender> {
}

/*
 * Kodein TypeReference subclass that captures BarcodePresenter as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import scan.BarcodePresenter;

public final class BarcodePresenterProvider extends TypeReference<BarcodePresenter> {
}

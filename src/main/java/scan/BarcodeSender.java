/*
 * Presenter contract for the barcode screen: send a code plus an optional image.
 */
package scan;

import app.mvp.Presenter;

public interface BarcodeSender extends Presenter<BarcodeView> {
   void sendBarcode2(String code, String base64image);
}

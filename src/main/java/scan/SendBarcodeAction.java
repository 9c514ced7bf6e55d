/*
 * Positive-button handler of the scan result dialog. It compresses the captured bitmap to JPEG at
 * quality 90, Base64-encodes the bytes, sends them with the code through the fragment's presenter,
 * and then restarts the scanner preview.
 */
package scan;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import com.budiyev.android.codescanner.CodeScanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SendBarcodeAction extends Lambda implements Function1 {
   final String code;
   final Bitmap bitmap;
   final ScannerFragment fragment;

   @Override
   public Object invoke(Object p) {
      com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) p;
      Intrinsics.checkNotNullParameter(dialog, "it");
      Bitmap image = this.bitmap;
      String encoded;
      // Without a bitmap, the image argument is null and only the code is sent.
      if (image != null) {
         Intrinsics.checkNotNullParameter(image, "bitmap");
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         image.compress(Bitmap.CompressFormat.JPEG, 90, bos);
         // NO_WRAP keeps the encoded image on a single line with no inserted newlines.
         encoded = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
         Intrinsics.checkNotNullExpressionValue(encoded, "encodeToString(x, Base64.NO_WRAP)");
      } else {
         encoded = null;
      }
      // The send is issued before the scanner check, so if codeScanner was never set, the request
      // is already out when the exception is thrown.
      ScannerFragment.getPresenter(this.fragment).sendBarcode2(this.code, encoded);
      CodeScanner scanner = ScannerFragment.getCodeScanner(this.fragment);
      if (scanner == null) {
         Intrinsics.throwUninitializedPropertyAccessException("codeScanner");
         throw null;
      } else {
         scanner.startPreview();
         return Unit.INSTANCE;
      }
   }

   SendBarcodeAction(Bitmap bitmap, ScannerFragment fragment, String code) {
      super(1);
      this.bitmap = bitmap;
      this.fragment = fragment;
      this.code = code;
   }
}

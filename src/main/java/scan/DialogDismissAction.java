/*
 * Negative-button handler of the scan result dialog. It restarts the camera preview of the
 * captured ScannerFragment and returns Unit. If the fragment's code scanner is still null, it
 * throws Kotlin's uninitialized-property exception instead.
 */
package scan;

import com.budiyev.android.codescanner.CodeScanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DialogDismissAction extends Lambda implements Function1 {
   final ScannerFragment fragment;

   @Override
   public Object invoke(Object p) {
      Intrinsics.checkNotNullParameter((com.afollestad.materialdialogs.MaterialDialog)p, "dialog");
      CodeScanner scanner = ScannerFragment.getCodeScanner(this.fragment);
      if (scanner == null) {
         Intrinsics.throwUninitializedPropertyAccessException("codeScanner");
         throw null;
      } else {
         scanner.startPreview();
         return Unit.INSTANCE;
      }
   }

   DialogDismissAction(ScannerFragment fragment) {
      // super(1) declares a one-argument function, whose argument is the dialog.
      super(1);
      this.fragment = fragment;
   }
}

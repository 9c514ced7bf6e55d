/*
 * Dismiss handler of the scan result dialog. It restarts the scanner preview of the captured
 * fragment each time the dialog closes, and throws Kotlin's uninitialized-property exception if
 * the code scanner was never set.
 */
package scan;

import com.budiyev.android.codescanner.CodeScanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RestartScanAction extends Lambda implements Function1 {
   final ScannerFragment fragment;

   @Override
   public Object invoke(Object p) {
      Intrinsics.checkNotNullParameter((com.afollestad.materialdialogs.MaterialDialog)p, "it");
      CodeScanner scanner = ScannerFragment.getCodeScanner(this.fragment);
      if (scanner == null) {
         Intrinsics.throwUninitializedPropertyAccessException("codeScanner");
         throw null;
      } else {
         scanner.startPreview();
         return Unit.INSTANCE;
      }
   }

   RestartScanAction(ScannerFragment fragment) {
      // The arity of 1 matches the single MaterialDialog argument passed to invoke.
      super(1);
      this.fragment = fragment;
   }
}

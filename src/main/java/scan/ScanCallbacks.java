/*
 * Decode and error callbacks for the code scanner, bound to one ScannerFragment. A failed scan
 * shows a "Scan failed" toast. A decoded result is logged with its image width and then handed,
 * together with the bitmap, to a ResultDisplayTask that runs on the activity's UI thread.
 */
package scan;

import android.app.Activity;
import android.graphics.Bitmap;

import app.format.UiExtensionsKt;

import com.google.zxing.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class ScanCallbacks implements com.budiyev.android.codescanner.DecodeCallback, com.budiyev.android.codescanner.ErrorCallback {
   public final ScannerFragment fragment;

   @Override
   public void onError(Exception error) {
      ScannerFragment owner = this.fragment;
      KProperty[] properties = scan.ScannerFragment.properties;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      Intrinsics.checkNotNullParameter(error, "it");
      UiExtensionsKt.toast(owner, "Scan failed");
   }

   @Override
   public void onDecoded(Result result, Bitmap imageData) {
      ScannerFragment owner = this.fragment;
      KProperty[] properties = ScannerFragment.properties;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      Intrinsics.checkNotNullParameter(result, "result");
      timber.log.Timber.w(
              Intrinsics.stringPlus(
                      "barcode image: w=",
                      imageData == null ? null : Integer.valueOf(imageData.getWidth())
              )
      );
      // getActivity returns null once the fragment is detached; the decoded result is then dropped
      // and no dialog is shown.
      Activity activity =  owner.getActivity();
      if (activity != null) activity.runOnUiThread(new ResultDisplayTask(owner, result, imageData));
   }

   public ScanCallbacks(ScannerFragment fragment, int variant) {
      this.fragment = fragment;
   }
}

package scan;

import android.app.Activity;
import android.graphics.Bitmap;

import app.format.UiExtensionsKt;

import com.google.zxing.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * One object serves as both the failure callback and the result callback, and both report to the
 * same fragment.
 */
public final class ScanCallbacks implements o2.a_2, com.budiyev.android.codescanner.e_2 {
   public final ScannerFragment fragment;

   @Override
   public void a(Exception error) {
      ScannerFragment owner = this.fragment;
      KProperty[] properties = scan.ScannerFragment.properties;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      Intrinsics.checkNotNullParameter(error, "it");
      // The exception is not shown; the user only sees a fixed toast.
      UiExtensionsKt.toast(owner, "Scan failed");
   }

   @Override
   public void c(Result result, Bitmap imageData) {
      ScannerFragment owner = this.fragment;
      KProperty[] properties = ScannerFragment.properties;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      Intrinsics.checkNotNullParameter(result, "result");
      // Logs null for the width when no bitmap came with the result.
      H9.a_2.a.l(
              Intrinsics.stringPlus(
                      "barcode image: w=",
                      imageData == null ? null : Integer.valueOf(imageData.getWidth())
              )
      );
      Activity activity =  owner.getActivity();
      // If the fragment has no activity, the result is dropped and no dialog appears.
      if (activity != null) activity.runOnUiThread(new ResultDisplayTask(owner, result, imageData));
   }

   public ScanCallbacks(ScannerFragment fragment, int variant) {
      this.fragment = fragment;
   }
}

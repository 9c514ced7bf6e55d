/*
 * A Runnable that carries one of two UI jobs, chosen by the mode set in its constructor. Mode 0 is
 * built by ScanCallbacks.onDecoded and posted to the UI thread; it shows a modal dialog with the
 * decoded text and the captured bitmap, and its send, cancel and dismiss handlers each resume
 * scanning. Any other mode passes an error text and a message to ConnectionView.applyErrorState.
 */
package scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrafen.an3.views.connectionView.ConnectionView;

import com.google.zxing.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class ResultDisplayTask implements Runnable {
   /**
    * These three untyped slots hold different types depending on mode, and run casts them back to
    * those types.
    */
   public final Object value;
   public final Object extra;
   public final Object owner;
   // 0: show the scan result dialog, 1: apply an error state to a ConnectionView
   public final int mode;

   /**
    * Mode 1: owner is the view, value is the error text and extra is the message.
    */
   public ResultDisplayTask(ConnectionView connectionView, String errorText, String errorMessage) {
      this.mode = 1;
      this.owner = connectionView;
      this.value = errorText;
      this.extra = errorMessage;
   }

   /**
    * Mode 0: owner is the fragment, value is the zxing Result and extra is the possibly null
    * bitmap.
    */
   public ResultDisplayTask(ScannerFragment fragment, Result result, Bitmap bitmap) {
      this.mode = 0;
      this.owner = fragment;
      this.value = result;
      this.extra = bitmap;
   }

   @Override
   public final void run() {
      Object found;
      switch (this.mode) {
         case 0:
            ScannerFragment fragment = (ScannerFragment) this.owner;
            Result result = (Result) this.value;
            Bitmap bitmap = (Bitmap) this.extra;
            KProperty[] properties = scan.ScannerFragment.properties;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(result, "$result");
            String text = result.getText();
            Intrinsics.checkNotNullExpressionValue(text, "result.text");
            // requireActivity throws IllegalStateException if the fragment is no longer attached.
            // The layout is inflated without a parent because the dialog hosts it.
            View customView = LayoutInflater.from(fragment.requireActivity()).inflate(2131558443, null);
            found = customView.findViewById(2131362298);
            Intrinsics.checkNotNullExpressionValue(found, "customView.findViewById(R.id.ivImage)");
            ImageView imageView = (ImageView) found;
            found = customView.findViewById(2131362898);
            Intrinsics.checkNotNullExpressionValue(found, "customView.findViewById(R.id.tvMessage)");
            TextView messageView = (TextView) found;
            // A null bitmap clears the image view, so the dialog then shows only the text.
            imageView.setImageBitmap(bitmap);
            messageView.setText((CharSequence) text);
            Context context = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            com.afollestad.materialdialogs.ModalDialog behavior = com.afollestad.materialdialogs.ModalDialog.INSTANCE;
            com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog(context, behavior);
            dialog.title(2131887074, null);
            w0.b_2.a(dialog, null, customView, false, false, false, false, 60);
            // Registering the dismiss handler restarts the preview however the dialog closes,
            // including a back press.
            com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt.onDismiss(dialog, new RestartScanAction(fragment));
            // The send button captures the decoded text and the bitmap, so the request uses
            // exactly what the dialog displays.
            dialog.positiveButton(2131887088, null, new SendBarcodeAction(bitmap, fragment, text));
            dialog.negativeButton(android.R.string.cancel, null, new DialogDismissAction(fragment));
            dialog.show();
            return;
         // Reached for mode 1 and for any value other than 0.
         default:
            ConnectionView connectionView = (ConnectionView) this.owner;
            ConnectionView.applyErrorState(connectionView, (String) this.value, (String) this.extra);
            return;
      }
   }
}

/*
 * Sends a scanned barcode, with an optional Base64 image, to the server and reports the outcome to
 * the attached BarcodeView. sendBarcode2 gets a Completable from the client's macros, passes it
 * through observeOnMainCompletable and subscribes with a success action and an error consumer,
 * both of which capture the code and this presenter.
 */
package scan;

import app.playback.CallbackConsumer;
import app.presenter.BasePresenter;
import app.server.ServerClient;

import app.util2.CommonUtilsKt;

import com.pelrafen.an3.utils.Prefs;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodePresenter extends BasePresenter<BarcodeView> implements BarcodeSender {
   private final ServerClient client;

   public BarcodePresenter(ServerClient client, Prefs prefs) {
      super();
      Intrinsics.checkNotNullParameter(client, "client");
      Intrinsics.checkNotNullParameter(prefs, "prefs");
      this.client = client;
   }

   @Override
   public void sendBarcode2(String code, String base64image) {
      Intrinsics.checkNotNullParameter(code, "code");
      io.reactivex.rxjava3.core.Completable completable = this.client.getMacros().sendBarcode(code, base64image);
      Intrinsics.checkNotNullExpressionValue(completable, "client.actions().sendBarcode(code, base64image)");
      // On success, DelegatingAction.run logs the code and calls onCodeSent on the view, if a view
      // is attached.
      io.reactivex.rxjava3.disposables.Disposable disposable = CommonUtilsKt.observeOnMainCompletable(completable)
              .subscribe(new DelegatingAction(code, this), new CallbackConsumer(code, this));
      Intrinsics.checkNotNullExpressionValue(disposable, "client.actions().sendBar\u2026rror(code)\n            })");
      // The Disposable is handed to the base presenter rather than dropped, so the presenter keeps
      // hold of the running request.
      this.addSubscription(disposable);
   }
}

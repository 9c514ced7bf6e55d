package scan;

import app.mvp.MvpView;

public interface BarcodeView extends MvpView {
   void showMessage(String message);

   /**
    * Called only after the send completes, with the code that was sent.
    */
   void onCodeSent(String code);

   /** The code could not be sent to the server. */
   void showSendCodeError(String code);
}

/*
 * Bridges the platform fingerprint callback to FingerprintHelper.AuthCallback. Error, help and
 * failure events pass through unchanged, and a success result is converted into an AuthResult.
 */
package fingerprint;

import android.hardware.fingerprint.FingerprintManager;

class FingerprintCallbackAdapter extends FingerprintManager.AuthenticationCallback {
    final FingerprintHelper.AuthCallback callback;

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        callback.onError(errorCode, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        callback.onHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The platform crypto object is rewrapped using the first non-null of cipher, signature
        // and mac, in that order. With no crypto object, or none of the three, the result carries
        // a null wrapper.
        FingerprintHelper.CryptoWrapper wrapper = null;
        FingerprintManager.CryptoObject object = result.getCryptoObject();
        if (object != null) {
            if (object.getCipher() != null) {
                wrapper = new FingerprintHelper.CryptoWrapper(object.getCipher());
            } else if (object.getSignature() != null) {
                wrapper = new FingerprintHelper.CryptoWrapper(object.getSignature());
            } else if (object.getMac() != null) {
                wrapper = new FingerprintHelper.CryptoWrapper(object.getMac());
            }
        }
        callback.onSucceeded(new FingerprintHelper.AuthResult(wrapper));
    }

    @Override
    public void onAuthenticationFailed() {
        callback.onFailed();
    }

    FingerprintCallbackAdapter(FingerprintHelper.AuthCallback callback) {
        this.callback = callback;
    }
}

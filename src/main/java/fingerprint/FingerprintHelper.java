/*
 * Thin layer over the platform FingerprintManager that checks hardware and enrollment and starts
 * authentication. It converts the support-library cancellation signal and its own CryptoWrapper to
 * platform types, and results come back through FingerprintCallbackAdapter to an AuthCallback.
 * Each entry point fetches the manager through getFingerprintManager and answers false, or does
 * nothing, when the API level is below 23 or no manager is available.
 */
package fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

@Deprecated
public class FingerprintHelper {
    private final Context context;

    public void authenticate(
            CryptoWrapper crypto, int flags, androidx.core.os.CancellationSignal cancel, FingerprintHelper.AuthCallback callback, Handler handler) {
        // Below API 23, or when no manager is found, it returns without starting authentication,
        // and the callback is never called.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        FingerprintManager fingerprintManager = getFingerprintManager(this.context);
        if (fingerprintManager == null) {
            return;
        }

        // A null cancel leaves the caller no way to cancel. Otherwise the platform signal behind
        // the support-library object is used.
        CancellationSignal cancellationSignal = null;
        if (cancel != null) {
            cancellationSignal = (CancellationSignal)cancel.getCancellationSignalObject();
        }
        // Uses the same order as the success path: cipher, then signature, then mac. A wrapper
        // holding none of them, like a null crypto, authenticates without a crypto object.
        FingerprintManager.CryptoObject cryptoObject = null;
        if (crypto != null) {
            if (crypto.getCipher() != null) {
                cryptoObject = new FingerprintManager.CryptoObject(crypto.getCipher());
            } else if (crypto.getSignature() != null) {
                cryptoObject = new FingerprintManager.CryptoObject(crypto.getSignature());
            } else if (crypto.getMac() != null) {
                cryptoObject = new FingerprintManager.CryptoObject(crypto.getMac());
            }
        }
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, flags,
                new FingerprintCallbackAdapter(callback), handler);
    }

    /**
     * Instances come only from getInstance, and each call makes a new helper around the given
     * context.
     */
    private FingerprintHelper(Context context) {
        this.context = context;
    }

    public static FingerprintHelper getInstance(Context context) {
        return new FingerprintHelper(context);
    }

    private static FingerprintManager getFingerprintManager(Context context) {
        // On API 23 the system service is fetched without checking the feature.
        if (Build.VERSION.SDK_INT == 23) {
            return context.getSystemService(FingerprintManager.class);
        }

        if (Build.VERSION.SDK_INT <= 23) {
            return null;
        }

        // From API 24 up, the service is requested only when the package manager reports the
        // fingerprint feature; otherwise the result is null.
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature("android.hardware.fingerprint")) {
            return context.getSystemService(FingerprintManager.class);
        }

        return null;
    }

    /**
     * True only when a manager exists and reports enrolled fingerprints.
     */
    public boolean isEnrolled() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }

        FingerprintManager fingerprintManager = getFingerprintManager(this.context);
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Each constructor stores its one argument and leaves the other two fields null, so at most
     * one getter returns non-null.
     */
    public static class CryptoWrapper {
        private final Signature signature;
        private final Cipher cipher;
        private final Mac mac;

        public CryptoWrapper(Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
        }

        public CryptoWrapper(Cipher cipher) {
            this.cipher = cipher;
            this.signature = null;
            this.mac = null;
        }

        public CryptoWrapper(Mac mac) {
            this.mac = mac;
            this.cipher = null;
            this.signature = null;
        }

        public Cipher getCipher() {
            return this.cipher;
        }

        public Mac getMac() {
            return this.mac;
        }

        public Signature getSignature() {
            return this.signature;
        }
    }

    /**
     * Receives results on the handler given to authenticate; platform codes and strings pass
     * through as they are.
     */
    public abstract static class AuthCallback {
        public abstract void onSucceeded(FingerprintHelper.AuthResult result);

        public abstract void onFailed();

        public abstract void onError(int errorCode, CharSequence errString);

        public abstract void onHelp(int helpCode, CharSequence helpString);
    }

    /**
     * Success result. Its wrapper is null when authentication ran without a crypto object.
     */
    public static final class AuthResult {
        private final FingerprintHelper.CryptoWrapper cryptoObject;

        public AuthResult(FingerprintHelper.CryptoWrapper cryptoObject) {
            this.cryptoObject = cryptoObject;
        }

        public FingerprintHelper.CryptoWrapper getCryptoObject() {
            return this.cryptoObject;
        }
    }

    /**
     * False below API 23 or without a manager; otherwise it reports whether the hardware is
     * detected.
     */
    public boolean isHardwareAvailable() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }

        FingerprintManager fingerprintManager = getFingerprintManager(this.context);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }
}

package keystore;

import android.content.Context;
import android.security.keystore.KeyProperties;

import crypto.CipherProvider;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;

public class AesKeyInitializer implements CipherProvider {
    private static final String AES_MODE = String.format("%s/%s/%s", KeyProperties.KEY_ALGORITHM_AES, KeyProperties.BLOCK_MODE_CBC, KeyProperties.ENCRYPTION_PADDING_PKCS7);

    /**
     * Init crypto utils using android key store
     *
     * @param context - application context
     */
    public AesKeyInitializer(Context context) {
        // Only checks that the Android key store and its AES key generator can be obtained. Any
        // failure is swallowed, so construction never throws.
        context.getSharedPreferences("<Goldfinger IV>", Context.MODE_PRIVATE);
        try {
            // Creates a key store object with provider named "AndroidKeyStore"
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");

            // Creates a KeyGenerator object with key algorithm named "AES" and
            // provider named "AndroidKeyStore"
            KeyGenerator keyGenerator =
                    KeyGenerator
                            .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (Exception exception) {
            // key store not available, ignored
        }
    }
}

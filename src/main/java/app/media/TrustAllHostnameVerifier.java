/*
 * One shared hostname verifier that hands every check to HttpsURLConnection's default verifier;
 * the private constructor makes instance the only object.
 */
package app.media;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {

    public static final TrustAllHostnameVerifier instance = new TrustAllHostnameVerifier();

    private TrustAllHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        int none = ServerApiClient.NONE;
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}

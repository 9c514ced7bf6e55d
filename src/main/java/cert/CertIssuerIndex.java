/*
 * Groups CA certificates by subject name so a certificate's issuer can be looked up by the issuer
 * name it carries and then confirmed by signature. The constructor builds a map from each subject
 * principal to the set of certificates with that subject, kept in insertion order.
 * findByIssuerAndSignature narrows to that set, then keeps the first candidate whose public key
 * verifies the certificate. Equality and hashing both rest on this map, so two indexes built from
 * the same certificates compare equal.
 */
package cert;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.TrustRootIndex;

/**
 * Indexes certificates by their subjects
 */
public final class CertIssuerIndex implements TrustRootIndex {
    /**
     * Several certificates may share a subject, so each principal maps to a set. The map is only
     * filled in the constructor and is not changed afterwards.
     */
    private final Map<X500Principal, Set<X509Certificate>> issuersByPrincipal;

    public CertIssuerIndex(X509Certificate... caCerts) {
        Map<X500Principal, Set<X509Certificate>> result = new LinkedHashMap<>();
        for (X509Certificate caCert : caCerts) {
            X500Principal principal = caCert.getSubjectX500Principal();
            Set<X509Certificate> items = result.get(principal);
            // The first certificate seen for a subject creates its set. Later ones with an equal
            // principal join that set, and a certificate equal to one already added is dropped.
            if (items == null) {
                items = new LinkedHashSet<>();
                result.put(principal, items);
            }
            items.add(caCert);
        }
        this.issuersByPrincipal = result;
    }

    /**
     * Finds a certificate whose subject is the issuer of the given certificate
     * and whose public key verifies the given certificate's signature
     *
     * @param cert certificate to search for the corresponding issuer
     * @return The certificate of the issuer
     */
    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        X500Principal principal = cert.getIssuerX500Principal();
        Set<X509Certificate> items = issuersByPrincipal.get(principal);
        // An issuer name with no indexed certificate yields null without any signature check, as
        // does a set in which no candidate verifies.
        if (items != null) {
            return items.stream()
                    .filter(item -> verify(cert, item))
                    .findFirst().orElse(null);
        } else {
            return null;
        }
    }

    private boolean verify(X509Certificate cert, X509Certificate item) {
        try {
            // X509Certificate.verify throws on a key that does not match the signature. Any
            // exception, including an unsupported algorithm or provider, therefore counts as a
            // failed check rather than escaping the stream.
            cert.verify(item.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean equals(Object other) {
        return (other == this)
                || ((other instanceof CertIssuerIndex)
                && ((CertIssuerIndex) other).issuersByPrincipal.equals(issuersByPrincipal));
    }

    @Override
    public int hashCode() {
        return issuersByPrincipal.hashCode();
    }
}

/*
 * Restricts HTTPS connections to servers whose certificate chain contains a public key from a
 * fixed set of SHA-256 pins. The constructor builds one TLS context backed by the platform's
 * default trust store. prepareConnection must run on a connection before it connects, installing
 * that context's socket factory and a hostname verifier that adds the pin check on top of normal
 * hostname checking. verifyConnection repeats the pin check on an already connected connection and
 * throws when nothing matches; both checks share getCertificatePin and CERT_PINS.
 */
package io.belriza;

import android.util.Base64;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.collections.SetsKt;

public final class CertificatePinningManager {
    private final SSLSocketFactory sslSocketFactory;
    private final SSLContext sslContext;
    /**
     * Base64 SHA-256 digests of certificate public keys in the form getCertificatePin produces; a
     * connection passes if any certificate in its chain has a digest in this set.
     */
    private final static Set<String> CERT_PINS = SetsKt.setOf(new String[] {
            "++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=",
            "f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=",
            "NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=",
            "9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=",
            "KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I="});

    public CertificatePinningManager() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        sslContext = SSLContext.getInstance("TLS");

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted CA store, so
        // standard chain validation still happens before any pin check.
        tmf.init((KeyStore) null);
        // The first trust manager is assumed to be an X509TrustManager; the cast below fails
        // otherwise.
        TrustManager tm = tmf.getTrustManagers()[0];

        sslContext.init(null, new TrustManager[] {(X509TrustManager) tm}, null);

        sslSocketFactory = sslContext.getSocketFactory();
    }

    public String getCertificatePin(X509Certificate cert) throws CertificateException {
        try {
            // Hashes the DER-encoded SubjectPublicKeyInfo rather than the whole certificate, so a
            // reissued certificate with the same key keeps the same pin.
            byte[] publicKey = cert.getPublicKey().getEncoded();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] publicKeyHash = md.digest(publicKey);
            // NO_WRAP keeps the output on one line with no trailing newline, so the 32-byte digest
            // becomes a 44-character string that compares exactly against CERT_PINS entries.
            return Base64.encodeToString(publicKeyHash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on Java platforms; this only converts the checked
            // exception into the declared CertificateException.
            throw new CertificateException("Could not get certificate pin", e);
        }
    }

    public void prepareConnection(HttpsURLConnection conn) {
        conn.setSSLSocketFactory(sslContext.getSocketFactory());
        // Runs after the TLS handshake: the default verifier must accept the hostname first, then
        // at least one certificate anywhere in the peer chain must match a pin.
        conn.setHostnameVerifier((hostname, session) -> {
            try {
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
                    return false;
                }
                // The first match returns true, so chain order does not matter; e.g. an unpinned
                // leaf with a pinned intermediate passes.
                for (Certificate cert : session.getPeerCertificates()) {
                    String certPin = getCertificatePin((X509Certificate) cert);
                    if (CERT_PINS.contains(certPin)) {
                        return true;
                    }
                }
                return false;
            } catch (SSLPeerUnverifiedException | CertificateException e) {
                // The lambda cannot declare checked exceptions, so they are rethrown unchanged
                // rather than turned into a false result, and the connection attempt fails with
                // the original exception.
                throw sneakyThrow(e);
            }
        });
    }

    public void verifyConnection(HttpsURLConnection conn) throws CertificateException, SSLPeerUnverifiedException {
        // getServerCertificates requires an established connection, so call this after connecting;
        // unlike the hostname verifier it does not check the hostname again.
        for (Certificate cert : conn.getServerCertificates()) {
            String certPin = getCertificatePin((X509Certificate) cert);
            if (CERT_PINS.contains(certPin)) {
                return;
            }
        }
        // Reached when the chain is empty or no certificate's pin is in the set.
        throw new CertificateException("Certificate pinning failure");
    }

    // Rethrows a checked exception from a context that cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the caller's T be inferred as RuntimeException, so the compiler
        // accepts the throw without a declaration; the return type only lets callers write throw
        // sneakyThrow(e) to end the branch.
        throw (T) thrown;
    }
}

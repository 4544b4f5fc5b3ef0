/*
 * Checks CertificatePinningManager against two fixed certificates: one whose key is pinned and one
 * whose key is not. An anonymous HttpsURLConnection that never connects feeds a chosen server
 * chain to verifyConnection. That method returns normally for a chain holding a pinned certificate
 * and throws CertificateException for one without.
 */
package io.belriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinningTest {

    /** Amazon Root CA 3, whose key is one of the pins. */
    private static final String PINNED = "MIIBtjCCAVugAwIBAgITBmyf1XSXNmY/Owua2eiedgPySjAKBggqhkjOPQQDAjA5"
            + "MQswCQYDVQQGEwJVUzEPMA0GA1UEChMGQW1hem9uMRkwFwYDVQQDExBBbWF6b24g"
            + "Um9vdCBDQSAzMB4XDTE1MDUyNjAwMDAwMFoXDTQwMDUyNjAwMDAwMFowOTELMAkG"
            + "A1UEBhMCVVMxDzANBgNVBAoTBkFtYXpvbjEZMBcGA1UEAxMQQW1hem9uIFJvb3Qg"
            + "Q0EgMzBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABCmXp8ZBf8ANm+gBG1bG8lKl"
            + "ui2yEujSLtf6ycXYqm0fc4E7O5hrOXwzpcVOho6AF2hiRVd9RFgdszflZwjrZt6j"
            + "QjBAMA8GA1UdEwEB/wQFMAMBAf8wDgYDVR0PAQH/BAQDAgGGMB0GA1UdDgQWBBSr"
            + "ttvXBp43rDCGB5Fwx5zEGbF4wDAKBggqhkjOPQQDAgNJADBGAiEA4IWSoxe3jfkr"
            + "BqWTrBqYaGFy+uGh0PsceGCmQ5nFuMQCIQCcAu/xlJyzlvnrxir4tiz+OpAUFteM"
            + "YyRIHN8wfdVoOw==";

    /** A self-signed test certificate with a key that is not pinned. */
    private static final String UNPINNED = "MIIBbzCCARWgAwIBAgIUM+Xnk1NKwFYgETONenk1VoSSv+IwCgYIKoZIzj0EAwIw"
            + "DDEKMAgGA1UEAwwBdDAgFw0yNjEyMTYwNjA1MjNaGA8yMTI2MTEyMjA2MDUyM1ow"
            + "DDEKMAgGA1UEAwwBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABJMkhJTJgFLN"
            + "FQ1iU/2cPqeuGSe4tr1VQinMJ4StE5Hcmdz7JlU08GR0nyQqQGGjUp+MS59Ox9kv"
            + "9yiD78bbcgKjUzBRMB0GA1UdDgQWBBSSasJAz12pcZzS7BG8m6VA83iHdzAfBgNV"
            + "HSMEGDAWgBSSasJAz12pcZzS7BG8m6VA83iHdzAPBgNVHRMBAf8EBTADAQH/MAoG"
            + "CCqGSM49BAMCA0gAMEUCIHNZkspqgqXfPXuCuZOaJPp+q9hFYlNZ6eywVX3p7hzT"
            + "AiEAw5j765OSBsPWwG8rKZng3gw2XImojGTE2SiPiIzW5uU=";

    /**
     * The constants are base64 text. They are decoded to bytes and parsed as X.509, so a damaged
     * string makes the test throw before pinning is reached.
     */
    private static X509Certificate cert(String base64) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(base64)));
    }

    /** A connection that only reports the given server chain. */
    private static HttpsURLConnection serving(Certificate... chain) throws Exception {
        // The URL is never opened. connect and disconnect do nothing, and the other methods return
        // fixed values, so only getServerCertificates supplies data.
        return new HttpsURLConnection(new URL("https://127.0.0.1/")) {
            @Override
            public Certificate[] getServerCertificates() {
                return chain;
            }

            @Override
            public String getCipherSuite() {
                return null;
            }

            @Override
            public Certificate[] getLocalCertificates() {
                return null;
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }

            @Override
            public void connect() {
            }
        };
    }

    @Test
    public void acceptsAChainHoldingAPinnedKey() throws Exception {
        CertificatePinningManager manager = new CertificatePinningManager();
        // The pin is derived from the certificate alone and returned as a base64 string. Fixing
        // its exact value makes any change to that derivation fail here.
        assertEquals("NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=", manager.getCertificatePin(cert(PINNED)));
        // The unpinned certificate comes first and the pinned one second. Acceptance shows the
        // whole chain is searched, not just its first entry.
        manager.verifyConnection(serving(cert(UNPINNED), cert(PINNED)));
    }

    @Test
    public void rejectsAChainWithoutAPinnedKey() throws Exception {
        try {
            // With only the unpinned certificate in the chain, verification throws with the exact
            // message checked below.
            new CertificatePinningManager().verifyConnection(serving(cert(UNPINNED)));
            fail("unpinned certificate accepted");
        } catch (CertificateException expected) {
            assertEquals("Certificate pinning failure", expected.getMessage());
        }
    }
}

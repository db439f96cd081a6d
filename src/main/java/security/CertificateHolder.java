/*
 * Mutable holder pairing a CertificateKey with an X509Certificate through public fields and plain
 * accessors; setters store whatever they receive, null included, and nothing checks that the two
 * match.
 */
package security;

import java.security.cert.X509Certificate;

public class CertificateHolder {

    public CertificateKey key;

    public X509Certificate certificate;

    public CertificateKey getKey() {
        return key;
    }

    public void setKey(CertificateKey key) {
        this.key = key;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(X509Certificate certificate) {
        this.certificate = certificate;
    }

}

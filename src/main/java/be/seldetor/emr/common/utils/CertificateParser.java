/*
 * Reads the facts the keystore checks need from an X.509 certificate.
 */
package be.seldetor.emr.common.utils;

import java.security.cert.X509Certificate;

public class CertificateParser {

    private final X509Certificate certificate;

    public CertificateParser(final X509Certificate certificate) {
        this.certificate = certificate;
    }

    /**
     * A dummy certificate is the self-signed placeholder a keystore holds before the certificate
     * authority has issued the real one: its issuer is its subject.
     */
    public boolean isDummyCertificate() {
        return certificate.getIssuerX500Principal().equals(certificate.getSubjectX500Principal());
    }
}

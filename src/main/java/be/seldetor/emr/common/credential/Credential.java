package be.seldetor.emr.common.credential;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * A Credential is the interface used for all implementations of eHealth
 * credentials, like (i)KeyStore or (e)SmartCard implementation.
 *
 */
public interface Credential {
    /**
     * @return the X.509 compatible issuer distinguished name
     */
    String getIssuer();

    /**
     * @return the X500 compatible canonical issuer distinguished name
     */
    String getIssuerQualifier();

    /**
     * @return the corresponding public key
     */
    PublicKey getPublicKey();

    /**
     * @return the corresponding private key
     */
    PrivateKey getPrivateKey();

    /**
     * @return the authentication certificate
     */
    X509Certificate getCertificate();

    /**
     * @return the authentication certificate chain
     */
    Certificate[] getCertificateChain();

    /**
     * @return the X.509 compatible subject distinguished name
     */
    String getSubject();
}

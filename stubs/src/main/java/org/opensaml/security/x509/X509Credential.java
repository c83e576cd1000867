// Stand-in for OpenSAML's security API (not served; wss4j is used without it): a credential with X.509 certificates.
package org.opensaml.security.x509;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Collection;

import org.opensaml.security.credential.Credential;

public interface X509Credential extends Credential {
    X509Certificate getEntityCertificate();

    Collection<X509Certificate> getEntityCertificateChain();

    Collection<X509CRL> getCRLs();
}

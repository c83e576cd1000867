// Stand-in for the eID certificate trust library (not served): decides whether a certificate is linked in trust to its issuer.
package be.fedict.trust.linker;

import be.fedict.trust.policy.AlgorithmPolicy;
import be.fedict.trust.revocation.RevocationData;

import java.security.cert.X509Certificate;
import java.util.Date;

public interface TrustLinker {
    TrustLinkerResult hasTrustLink(X509Certificate childCertificate, X509Certificate certificate, Date validationDate,
            RevocationData revocationData, AlgorithmPolicy algorithmPolicy);
}

// Stand-in for the eID certificate trust library (not served): checks a certificate chain: dates, signatures, and a trusted link for each certificate.
package be.fedict.trust;

import be.fedict.trust.linker.TrustLinker;
import be.fedict.trust.linker.TrustLinkerResult;
import be.fedict.trust.linker.TrustLinkerResultException;
import be.fedict.trust.linker.TrustLinkerResultReason;
import be.fedict.trust.revocation.RevocationData;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chain ends in a self-signed root; the stand-in knows no fixed roots and fetches no CRL or OCSP data. */
public class TrustValidator {
    private final List<TrustLinker> trustLinkers = new CopyOnWriteArrayList<>();

    public void addTrustLinker(final TrustLinker trustLinker) {
        trustLinkers.add(trustLinker);
    }

    public void isTrusted(final List<X509Certificate> certificateChain) throws TrustLinkerResultException {
        if (certificateChain == null || certificateChain.isEmpty()) {
            throw new TrustLinkerResultException(TrustLinkerResultReason.NO_TRUST, "No certificate chain", null);
        }
        Date now = new Date();
        for (int i = 0; i < certificateChain.size(); i++) {
            X509Certificate certificate = certificateChain.get(i);
            // The last certificate is its own issuer, so a self-signed root passes once its dates
            // and self-signature hold and skips the trust links; the library also requires the
            // root in its certificate repository.
            X509Certificate issuer = certificateChain.get(Math.min(i + 1, certificateChain.size() - 1));
            try {
                certificate.checkValidity(now);
            } catch (CertificateExpiredException | CertificateNotYetValidException e) {
                throw new TrustLinkerResultException(TrustLinkerResultReason.INVALID_VALIDITY_INTERVAL, e.getMessage(), e);
            }
            try {
                certificate.verify(issuer.getPublicKey());
            } catch (GeneralSecurityException e) {
                throw new TrustLinkerResultException(TrustLinkerResultReason.INVALID_SIGNATURE,
                        "Bad signature on " + certificate.getSubjectX500Principal(), e);
            }
            if (issuer != certificate && trustLinkers.stream().noneMatch(linker -> linker.hasTrustLink(certificate,
                    issuer, now, new RevocationData(), null) == TrustLinkerResult.TRUSTED)) {
                throw new TrustLinkerResultException(TrustLinkerResultReason.NO_TRUST,
                        "No trust link for " + certificate.getSubjectX500Principal(), null);
            }
        }
    }
}

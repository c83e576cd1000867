/*
 * Implements the eID trust library's TrustLinker with a fixed answer: hasTrustLink returns
 * TrustLinkerResult.TRUSTED for every certificate pair. It ignores the validation date, revocation
 * data and algorithm policy it receives, so no link is rejected here.
 */
package be.seldetor.emr.client.eid;

import be.fedict.trust.linker.TrustLinker;
import be.fedict.trust.linker.TrustLinkerResult;
import be.fedict.trust.policy.AlgorithmPolicy;
import be.fedict.trust.revocation.RevocationData;

import java.security.cert.X509Certificate;
import java.util.Date;

public class AlwaysTrustTrustLinker implements TrustLinker {
    @Override
    public TrustLinkerResult hasTrustLink(final X509Certificate childCertificate, final X509Certificate certificate, final Date validationDate, final RevocationData revocationData, final AlgorithmPolicy algorithmPolicy) {
        return TrustLinkerResult.TRUSTED;
    }
}

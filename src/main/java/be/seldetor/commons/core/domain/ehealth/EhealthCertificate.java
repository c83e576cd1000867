/*
 * Wraps an X509Certificate together with the eHealth distinguished name parsed from its subject,
 * and passes name, identifier and quality queries on to that parsed name. The static of factory is
 * the only way to build an instance. It tests the issuer DN against the eID pattern to choose
 * which EHealthDistinguishedNameFactory parser reads the subject, and it fails if parsing gives
 * nothing. Equality follows the wrapped certificate alone.
 */
package be.seldetor.commons.core.domain.ehealth;

import java.math.BigInteger;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class EhealthCertificate {

    /**
     * String.matches needs the whole issuer DN to fit, so it must start with SERIALNUMBER= and end
     * with ", C=BE": "SERIALNUMBER=123, C=BE" matches, "CN=x, SERIALNUMBER=123, C=BE" does not.
     */
    private static final String EID_ISSUER_REGEX = "SERIALNUMBER=.+\\, C=BE";
    private final X509Certificate certificate;
    private final EHealthDistinguishedName distinguishedName;

    /**
     * Both values are required, and Validate.notNull throws NullPointerException on null, so an
     * instance never holds a missing certificate or name.
     */
    private EhealthCertificate(final X509Certificate certificate, final EHealthDistinguishedName distinguishedName) {
        this.certificate = Validate.notNull(certificate);
        this.distinguishedName = Validate.notNull(distinguishedName);
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public PublicKey getPublicKey() {
        return certificate.getPublicKey();
    }

    public EHealthDistinguishedName getDistinguishedName() {
        return distinguishedName;
    }

    public EhealthCertificateIdentifier getCertificateIdentifier() {
        return distinguishedName.getCertificateIdentifier();
    }

    public BigInteger getSerialNumber() {
        return certificate.getSerialNumber();
    }

    public Instant getValidFromDate() {
        return certificate.getNotBefore().toInstant();
    }

    public Instant getExpirationDate() {
        return certificate.getNotAfter().toInstant();
    }

    /**
     * Gives the hex SHA-1 of the DER encoding, 40 lowercase characters; an encoding failure
     * becomes an unchecked IllegalStateException.
     */
    public String getSha1FingerPrint() {
        try {
            return DigestUtils.sha1Hex(certificate.getEncoded());
        } catch (CertificateEncodingException e) {
            throw new IllegalStateException("Cannot get fingerprint of certificate: " + certificate, e);
        }
    }

    /**
     * Uses the same test as of, so the answer agrees with the parser that was chosen when the
     * instance was built.
     */
    public boolean isEidCertificate() {
        String issuerDn = certificate.getIssuerDN().getName();
        return issuerDn.matches(EID_ISSUER_REGEX);
    }

    public OfficialName getOfficialName() {
        return distinguishedName.getOfficialName();
    }

    public Optional<EhealthQuality> getQuality() {
        return distinguishedName.getQuality();
    }

    public Optional<String> getFirstName() {
        return distinguishedName.getFirstName();
    }

    public Optional<String> getLastName() {
        return distinguishedName.getLastName();
    }

    @Override
    public int hashCode() {
        // Hashes only the certificate, matching equals; the distinguished name is derived from it
        // and left out.
        return Objects.hash(certificate);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EhealthCertificate that = (EhealthCertificate) o;

        return Objects.equals(certificate, that.certificate);
    }

    @Override
    public String toString() {
        // The output includes Object's default toString and the full certificate text, so it can
        // be long.
        return new ToStringBuilder(this)
                .appendSuper(super.toString())
                .append("certificate", certificate)
                .append("distinguishedName", distinguishedName)
                .toString();
    }

    /**
     * A null certificate fails with NullPointerException at the first call, before any validation.
     * A parsing failure from either factory method becomes a plain RuntimeException naming the
     * subject DN.
     */
    public static EhealthCertificate of(final X509Certificate certificate) {
        String issuerDn = certificate.getIssuerDN().getName();
        boolean isEidIssuer = issuerDn.matches(EID_ISSUER_REGEX);
        Principal subjectDistinguishedName = certificate.getSubjectDN();
        String certificateName = subjectDistinguishedName.getName();

        EHealthDistinguishedName distinguishedName;
        if (isEidIssuer) {
            distinguishedName = EHealthDistinguishedNameFactory.ofEidDistinguishedName(certificateName)
                    .orElseThrow(() -> new RuntimeException("Cannot extract distinguished name from value: " + certificateName));
        } else {
            distinguishedName = EHealthDistinguishedNameFactory.of(certificateName)
                    .orElseThrow(() -> new RuntimeException("Cannot extract distinguished name from value: " + certificateName));
        }
        return new EhealthCertificate(certificate, distinguishedName);
    }


}

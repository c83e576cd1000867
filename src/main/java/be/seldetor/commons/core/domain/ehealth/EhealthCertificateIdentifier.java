/*
 * Pairs a certificate identifier type with an identifier and an optional application id, and
 * checks on construction that the identifier is of the kind the type requires. Only the base form
 * of the identifier is kept, and equality covers the type, the identifier and the application id.
 * The two of factories send a blank application id to the constructor that stores an empty string,
 * so the three-argument constructor only sees a non-blank one, which it then rejects for
 * professional types. Quality lookups are passed on to the type.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.Ssin;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public final class EhealthCertificateIdentifier {

    /**
     * Holds the result of getBaseIdentifier, not the value passed in.
     */
    private final Identifier identifier;
    private final EhealthCertificateIdentifierType certificateIdentifierType;
    private final String applicationId;

    private EhealthCertificateIdentifier(final EhealthCertificateIdentifierType certificateIdentifierType, final Identifier identifier) {
        this.certificateIdentifierType = Validate.notNull(certificateIdentifierType);
        this.identifier = Validate.notNull(identifier).getBaseIdentifier();
        this.applicationId = StringUtils.EMPTY;
        // The type check runs on the identifier as passed, before it was reduced to its base form.
        Validate.isTrue(identifier.getType().equals(certificateIdentifierType.getIdentifierType()), "Identifier [%s] is not of the required type [%s]", identifier, certificateIdentifierType.getIdentifierType());
    }

    private EhealthCertificateIdentifier(final EhealthCertificateIdentifierType certificateIdentifierType, final Identifier identifier, final String applicationId) {
        this.certificateIdentifierType = Validate.notNull(certificateIdentifierType);
        this.identifier = Validate.notNull(identifier.getBaseIdentifier());
        // Validate.notEmpty rejects null or empty ids; the professional check below then refuses
        // any non-blank id, so only organisation types can carry one.
        this.applicationId = Validate.notEmpty(applicationId);
        Validate.isTrue(identifier.getType().equals(certificateIdentifierType.getIdentifierType()), "Identifier [%s] is not of the required type [%s]", identifier, certificateIdentifierType.getIdentifierType());
        if (StringUtils.isNotBlank(applicationId) && certificateIdentifierType.isProfessional()) {
            throw new IllegalArgumentException("Professional [" + certificateIdentifierType + " - " + identifier + "] does not support an application id [" + applicationId + "]");
        }
    }

    public EhealthCertificateIdentifierType getCertificateIdentifierType() {
        return certificateIdentifierType;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    /**
     * Converts through Identifier.as and throws IllegalStateException when that yields nothing.
     */
    public <T extends Identifier> T getIdentifierAs(final Identifier.Type<T> type) {
        Optional<T> result = identifier.as(type);
        return result.orElseThrow(() -> new IllegalStateException("Identifier [" + identifier + "] cannot be converted to type [" + type + "]"));
    }

    public String getApplicationId() {
        return applicationId;
    }

    public boolean isOrganisation() {
        return certificateIdentifierType.isOrganisation();
    }

    public boolean isProfessional() {
        return certificateIdentifierType.isProfessional();
    }

    public List<EhealthQualityName> getMatchingEhealthQualities() {
        return certificateIdentifierType.getMatchingEhealthQualities();
    }

    /**
     * Empty unless the type is an organisation with exactly one matching quality; see
     * getSingleMatchingEhealthQuality on the type.
     */
    public Optional<EhealthQuality> asEhealthQuality() {
        return getSingleMatchingEhealthQuality().map(qualityName -> EhealthQuality.identifyingQuality(qualityName, identifier));
    }

    public Optional<EhealthQualityName> getSingleMatchingEhealthQuality() {
        return certificateIdentifierType.getSingleMatchingEhealthQuality();
    }

    public Optional<IdentifyingEhealthQuality> asIdentifyingEhealthQuality() {
        return getSingleMatchingEhealthQuality().map(qualityName -> IdentifyingEhealthQuality.of(qualityName, identifier));
    }

    /**
     * The application id takes part, so the same type and identifier with and without an
     * application id are not equal.
     */
    @Override
    public int hashCode() {
        return Objects.hash(identifier, certificateIdentifierType, applicationId);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EhealthCertificateIdentifier that = (EhealthCertificateIdentifier) o;
        return certificateIdentifierType == that.certificateIdentifierType
                && Objects.equals(identifier, that.identifier)
                && Objects.equals(applicationId, that.applicationId);
    }

    @Override
    public String toString() {
        // SSIN values are printed anonymized and other identifiers use asString. For a hospital
        // type the result reads like EhealthCertificateIdentifier{NIHII-HOSPITAL=<id>}, with ",
        // <applicationId>" added before the brace only when the id is not blank.
        String formattedIdentifier = identifier.as(Identifier.Type.SSIN).map(Ssin::getAnonymizedSsin).orElse(identifier.asString());
        StringBuilder builder = new StringBuilder("EhealthCertificateIdentifier{")
                .append(certificateIdentifierType).append("=").append(formattedIdentifier);
        if (StringUtils.isNotBlank(applicationId)) {
            builder.append(", ").append(applicationId);
        }
        return builder.append("}").toString();
    }

    public static EhealthCertificateIdentifier of(final EhealthCertificateIdentifierType certificateIdentifierType, final Identifier identifier) {
        return new EhealthCertificateIdentifier(certificateIdentifierType, identifier);
    }

    public static EhealthCertificateIdentifier of(final EhealthCertificateIdentifierType certificateIdentifierType, final Identifier identifier, final String applicationId) {
        // Null, empty and whitespace-only ids all take the two-argument path and are stored as an
        // empty string.
        if (StringUtils.isBlank(applicationId)) {
            return new EhealthCertificateIdentifier(certificateIdentifierType, identifier);
        } else {
            return new EhealthCertificateIdentifier(certificateIdentifierType, identifier, applicationId);
        }
    }
}

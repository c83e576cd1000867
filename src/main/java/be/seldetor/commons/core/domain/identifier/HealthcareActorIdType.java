/*
 * Builds healthcare actor ids in two ways: by checking a 128-character lowercase hex string, or by
 * hashing actor references with SHA-512. A getTextToHash overload reduces each reference to its
 * salt value, base identifier and application id, and calculate hashes that text. Pair overloads
 * hash each reference separately, then hash the two digests joined together. The department and
 * site overloads hash their own string form followed by the organisation's single-reference
 * digest. Every derivation is deterministic.
 */
package be.seldetor.commons.core.domain.identifier;

import be.seldetor.commons.core.domain.OrganizationActorReference;
import be.seldetor.commons.core.domain.ProfessionalActorReference;
import be.seldetor.commons.core.domain.ehealth.EhealthActorReference;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An identifier for a healthcare actor.
 * <p>
 * This is a SHA-512 hash of the reference for this actor (an organisation, a profession or a caregiver,
 * or a combination of these).
 */
public final class HealthcareActorIdType extends AbstractIdentifierType<HealthcareActorId> {

    private static final Logger LOGGER = LoggerFactory.getLogger(HealthcareActorIdType.class);

    // A eHealth contact id must be composed of 128 characters, expressed as lowercase hexadecimal values.
    private static final String EHEALTH_CONTACT_ID_PATTERN_AS_STRING = "^[a-f0-9]{128}$";
    /**
     * 128 hex characters is 512 bits, the length of a SHA-512 hex digest, so ids from the hashing
     * overloads also pass this check.
     */
    private static final Pattern EHEALTH_CONTACT_ID_PATTERN = Pattern.compile(EHEALTH_CONTACT_ID_PATTERN_AS_STRING);

    // Only package protected constructor.
    HealthcareActorIdType() {
        super("HEALTHCARE_ACTOR_ID", HealthcareActorId.class);
    }

    // API

    @Override
    public Optional<HealthcareActorId> of(final String identifier) {
        // Blank and non-matching input both give an empty Optional after a debug log. Uppercase
        // hex is rejected because the pattern allows only a-f.
        if (StringUtils.isBlank(identifier)) {
            LOGGER.debug("A eHealth contact id cannot be empty.");
            return Optional.empty();
        }
        if (!EHEALTH_CONTACT_ID_PATTERN.matcher(identifier).matches()) {
            LOGGER.debug("[{}] is invalid. An ehealth contact id must of the form {}.", identifier, EHEALTH_CONTACT_ID_PATTERN_AS_STRING);
            return Optional.empty();
        }
        return Optional.of(new HealthcareActorId(identifier));
    }

    public HealthcareActorId of(final EhealthActorReference caregiverReference,
                                final EhealthActorReference organisationReference) {
        Validate.notNull(caregiverReference);
        Validate.notNull(organisationReference);
        // Hashing each reference first gives two 128-character digests. Their 256-character join,
        // caregiver first, is hashed again, so swapping the arguments changes the id.
        var caregiverReferenceHash = calculate(getTextToHash(caregiverReference), caregiverReference);
        var organisationReferenceHash = calculate(getTextToHash(organisationReference), organisationReference);
        var combinedReferenceString = String.format("caregiverReference [%s], organisationReference [%s]", caregiverReference, organisationReference);
        var hash = calculate(caregiverReferenceHash + organisationReferenceHash, combinedReferenceString);
        return new HealthcareActorId(hash);
    }

    public HealthcareActorId of(final ProfessionalActorReference professionalActorReference,
                                final OrganizationActorReference organizationActorReference) {
        Validate.notNull(professionalActorReference);
        Validate.notNull(organizationActorReference);
        // Same two-level scheme as the eHealth pair overload, but the profession side adds no
        // application id.
        var caregiverReferenceHash = calculate(getTextToHash(professionalActorReference), professionalActorReference);
        var organisationReferenceHash = calculate(getTextToHash(organizationActorReference), organizationActorReference);
        var combinedReferenceString = String.format("caregiverReference [%s], organisationReference [%s]", professionalActorReference, organizationActorReference);
        var hash = calculate(caregiverReferenceHash + organisationReferenceHash, combinedReferenceString);
        return new HealthcareActorId(hash);
    }

    private String calculate(final String identifier, final Object input) {
        // notEmpty rejects null or empty text but, unlike the tenant id hashing, lets
        // whitespace-only text through.
        Validate.notEmpty(identifier);
        Validate.notNull(input);
        LOGGER.debug("String to hash [{}] for input [{}]", identifier, input);
        // sha512Hex returns 128 lowercase hex characters, which match the pattern checked by
        // of(String).
        return DigestUtils.sha512Hex(identifier);
    }

    private String getTextToHash(final EhealthActorReference ehealthActorReference) {
        // The salt and base identifier come from the reference's quality; the application id comes
        // from the reference itself.
        var saltValue = ehealthActorReference.getQuality().getName().getSaltValue();
        var baseIdentifier = ehealthActorReference.getQuality().getIdentifier().getBaseIdentifier().asString();
        var applicationId = ehealthActorReference.getApplicationId();
        return getTextToHash(saltValue, baseIdentifier, applicationId);
    }

    private String getTextToHash(final ProfessionalActorReference professionalActorReference) {
        var saltValue = professionalActorReference.getProfession().getProfessionCode().getSaltValue();
        var baseIdentifier = professionalActorReference.getProfession().getIdentifier().getBaseIdentifier().asString();
        // Professional references have no application id, so an empty string takes its place and
        // the text is just salt plus base identifier.
        return getTextToHash(saltValue, baseIdentifier, "");
    }

    private String getTextToHash(final OrganizationActorReference organizationActorReference) {
        var saltValue = organizationActorReference.getOrganization().getOrganizationRoleCode().getSaltValue();
        var baseIdentifier = organizationActorReference.getOrganization().getIdentifier().getBaseIdentifier().asString();
        var applicationId = organizationActorReference.getApplicationId();
        return getTextToHash(saltValue, baseIdentifier, applicationId);
    }

    private String getTextToHash(final String saltValue,
                                 final String baseIdentifier,
                                 final String applicationId) {
        // Plain concatenation with the salt first. References that share a base identifier but
        // differ in salt therefore hash differently.
        return saltValue + baseIdentifier + applicationId;
    }

    public HealthcareActorId of(final DepartmentId departmentId,
                                final EhealthActorReference organisationReference) {
        Validate.notNull(departmentId);
        Validate.notNull(organisationReference);
        // Reuses the single-reference eHealth overload, so the organisation part is its
        // 128-character digest, not its raw text.
        var organisationReferenceId = of(organisationReference);
        var combinedReferenceString = String.format("departmentId [%s], organisationReferenceId [%s]", departmentId, organisationReferenceId);
        // departmentId is joined by Java string conversion, so its toString output, not asString,
        // is what gets hashed. Changing that toString would change every id derived here.
        var hash = calculate(departmentId + organisationReferenceId.asString(), combinedReferenceString);
        return new HealthcareActorId(hash);
    }

    public HealthcareActorId of(final EhealthActorReference ehealthActorReference) {
        Validate.notNull(ehealthActorReference);
        // A single reference is hashed once, so this id differs from the pair, department and site
        // ids that embed its digest.
        var hash = calculate(getTextToHash(ehealthActorReference), ehealthActorReference);
        return new HealthcareActorId(hash);
    }

    public HealthcareActorId of(final ProfessionalActorReference professionalActorReference) {
        Validate.notNull(professionalActorReference);
        var hash = calculate(getTextToHash(professionalActorReference), professionalActorReference);
        return new HealthcareActorId(hash);
    }

    public HealthcareActorId of(final OrganizationActorReference organizationActorReference) {
        Validate.notNull(organizationActorReference);
        var hash = calculate(getTextToHash(organizationActorReference), organizationActorReference);
        return new HealthcareActorId(hash);
    }

    public HealthcareActorId of(final SiteNumber siteNumber,
                                final EhealthActorReference organisationReference) {
        Validate.notNull(siteNumber);
        Validate.notNull(organisationReference);
        var organisationReferenceId = of(organisationReference);
        var combinedReferenceString = String.format("siteNumber [%s], organisationReferenceId [%s]", siteNumber, organisationReferenceId);
        // As in the department overload, siteNumber enters through its toString and comes before
        // the organisation digest.
        var hash = calculate(siteNumber + organisationReferenceId.asString(), combinedReferenceString);
        return new HealthcareActorId(hash);
    }

}

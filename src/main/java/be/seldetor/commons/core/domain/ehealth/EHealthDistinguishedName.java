/*
 * Keeps the fields parsed from an eHealth distinguished name together with the raw input text.
 * Only the certificate identifier and the raw text are required; the names and the quality may be
 * null and are exposed as Optionals. Identity depends on the certificate identifier alone, and
 * toString gives back the raw text unchanged.
 */
package be.seldetor.commons.core.domain.ehealth;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.Validate;

/**
 * Contains the ehealth distinguished name information including identifiers, official names, etc.
 * Does not contain any authentication tokens, certificates, keys, etc.
 */
public final class EHealthDistinguishedName {

    private final EhealthCertificateIdentifier certificateIdentifier;
    private final String officialName;
    private final String firstName;
    private final String lastName;
    private final EhealthQuality quality;
    private final String raw;

    /**
     * Both the constructor and the class are limited to this package, so instances come from
     * EHealthDistinguishedNameFactory; raw must contain at least one non-whitespace character.
     */
    EHealthDistinguishedName(final EhealthCertificateIdentifier certificateIdentifier, final String officialName, final String firstName, final String lastName, final EhealthQuality quality, final String raw) {
        this.certificateIdentifier = Validate.notNull(certificateIdentifier);
        this.officialName = officialName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.quality = quality;
        this.raw = Validate.notBlank(raw);
    }

    public EhealthCertificateIdentifier getCertificateIdentifier() {
        return certificateIdentifier;
    }

    /**
     * Computes the {@link OfficialName} based on the provided data.
     * In case no explicit {@link EHealthDistinguishedName#officialName} is provided, an {@link OfficialName} will be created
     * with first and last name as full name, and first and last name corresponding as given.
     * Otherwise, the official name is an organisation (unless the identification scheme is a professional scheme).
     *
     * @return the official name of this distinguished name.
     */
    public OfficialName getOfficialName() {
        // Example: with no official name, a given name "A" and a surname "B" give the full name "A
        // B". When an official name is present, the identifier type alone decides between the
        // professional and the organisation form, whatever the first and last names are.
        if (officialName == null) {
            return new OfficialName(firstName + " " + lastName, null, firstName, lastName);
        }
        if (certificateIdentifier.getCertificateIdentifierType().isProfessional()) {
            return OfficialName.ofProfessional(officialName);
        }
        return OfficialName.ofOrganisation(officialName);
    }

    /**
     * It is possible for no quality to be available.
     *
     * @return the {@link EhealthQuality} associated with this name.
     */
    public Optional<EhealthQuality> getQuality() {
        return Optional.ofNullable(quality);
    }

    public Optional<String> getFirstName() {
        return Optional.ofNullable(firstName);
    }

    public Optional<String> getLastName() {
        return Optional.ofNullable(lastName);
    }

    @Override
    public int hashCode() {
        // Hashing only the identifier keeps hashCode consistent with equals, which also compares
        // only the identifier.
        return Objects.hash(certificateIdentifier);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EHealthDistinguishedName that = (EHealthDistinguishedName) o;
        // Two names parsed from different raw strings, for instance with different official names,
        // are equal as long as their certificate identifiers are equal.
        return Objects.equals(certificateIdentifier, that.certificateIdentifier);
    }

    @Override
    public String toString() {
        // Returns the exact text the value was parsed from, not a rebuilt name.
        return raw;
    }
}

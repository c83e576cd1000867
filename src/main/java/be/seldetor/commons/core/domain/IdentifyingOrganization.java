/*
 * Pairs an organization role code with an identifier and enforces that the identifier's type is
 * the one the role code expects. Equality and hashing use the role code plus a raw form of the
 * identifier: a NIHII identifier goes through getBaseNihii, and any other identifier uses
 * asString. Ordering groups by role code text and then by the identifier itself. The two-argument
 * object factory throws on bad input, while the string factory returns an empty Optional instead.
 */
package be.seldetor.commons.core.domain;

import be.seldetor.commons.core.domain.healthpages.OrganizationRoleCode;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.NihiiNumber;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.Validate;

public class IdentifyingOrganization implements Comparable<IdentifyingOrganization> {
    private final OrganizationRoleCode organizationRoleCode;
    private final Identifier identifier;

    public IdentifyingOrganization(final OrganizationRoleCode organizationRoleCode, final Identifier identifier) {
        this.organizationRoleCode = Validate.notNull(organizationRoleCode);
        this.identifier = Validate.notNull(identifier);
        // Rejects, with IllegalArgumentException, a pairing whose identifier type differs from the
        // role code's expected type, so no instance holds a mismatched pair.
        Validate.isTrue(identifier.getType().equals(organizationRoleCode.getIdentifierType()),
            "Identifier type [%s] does not match with the expected organization identifier type [%s].", identifier, organizationRoleCode.getIdentifierType());
    }

    public OrganizationRoleCode getOrganizationRoleCode() {
        return organizationRoleCode;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final IdentifyingOrganization that = (IdentifyingOrganization) o;
        final String rawIdentifier = getRawIdentifier(identifier);
        final String otherIdentifier = getRawIdentifier(that.identifier);
        // Role codes are compared by identity, and identifiers by their raw form from
        // getRawIdentifier.
        return organizationRoleCode == that.organizationRoleCode &&
            Objects.equals(rawIdentifier, otherIdentifier);
    }

    @Override
    public int hashCode() {
        // Build on the raw identifier (base NIHII part), consistent with equals
        final String rawIdentifier = getRawIdentifier(identifier);
        return Objects.hash(organizationRoleCode, rawIdentifier);
    }

    @Override
    public int compareTo(final IdentifyingOrganization other) {
        Validate.notNull(other);
        // Same role code orders by Identifier.compareTo; otherwise the role codes' asString values
        // decide, so instances sort by code text first.
        final boolean sameProfession = organizationRoleCode == other.organizationRoleCode;
        if (sameProfession) {
            return this.identifier.compareTo(other.identifier);
        }
        return this.organizationRoleCode.asString().compareTo(other.organizationRoleCode.asString());
    }

    private String getRawIdentifier(final Identifier identifier) {
        // If the identifier cannot be viewed as a NIHII number, the Optional is empty and the
        // plain string form is used instead.
        return identifier == null ? null : identifier
            .as(Identifier.Type.NIHII)
            .map(NihiiNumber::getBaseNihii)
            .orElseGet(identifier::asString);
    }

    public static IdentifyingOrganization of(final OrganizationRoleCode organizationRoleCode, final Identifier identifier) {
        return new IdentifyingOrganization(organizationRoleCode, identifier);
    }

    public static Optional<IdentifyingOrganization> of(final String code, final String identifier) {
        // Empty when the code is unknown or when the role code's identifier type cannot parse the
        // text, because both steps return Optional and are chained with flatMap.
        return OrganizationRoleCode
            .forCode(code)
            .flatMap(organizationRoleCode -> {
                final Optional<? extends Identifier> optionalIdentifier = organizationRoleCode.getIdentifierType().of(identifier);
                return optionalIdentifier.map(id -> new IdentifyingOrganization(organizationRoleCode, id));
            });
    }
}

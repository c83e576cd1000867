/*
 * Represents a single eHealth quality as a name, a designation and an optional identifier.
 * Identifying qualities, made by identifyingQuality, carry an identifier whose type must equal the
 * name's expected identifier type and are always designated YES. Certifying qualities, made by
 * certifyingQuality, carry no identifier and any designation. Ordering, equality and hashing all
 * use these three fields.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.domain.identifier.Identifier;

import java.io.Serializable;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class EhealthQuality implements Comparable<EhealthQuality>, Serializable {

    private final EhealthQualityName name;
    private final Identifier identifier;
    private final EhealthQualityDesignation designated;

    /**
     * Certifying form: name and designation are required, and the identifier stays null, which is
     * what isCertifying tests.
     */
    private EhealthQuality(final EhealthQualityName name, final EhealthQualityDesignation designated) {
        this.name = Validate.notNull(name);
        this.identifier = null;
        this.designated = Validate.notNull(designated);
    }

    private EhealthQuality(final EhealthQualityName name, final Identifier identifier, final EhealthQualityDesignation designated) {
        this.name = Validate.notNull(name);
        this.identifier = Validate.notNull(identifier);
        this.designated = Validate.notNull(designated);
        // Runs after the null checks, so an identifier whose type differs from
        // name.getIdentifierType() fails with IllegalArgumentException.
        Validate.isTrue(identifier.getType().equals(name.getIdentifierType()), "Identifier type [%s] does not match with the expected quality name identifier type [%s].", identifier, name);
    }

    public EhealthQualityName getName() {
        return name;
    }

    public EhealthQualityDesignation getDesignated() {
        return designated;
    }

    public boolean isDesignated() {
        return designated == EhealthQualityDesignation.YES;
    }

    /**
     * UNKNOWN counts as neither designated nor not designated.
     */
    public boolean isNotDesignated() {
        return designated == EhealthQualityDesignation.NO;
    }

    public boolean isIdentifying() {
        return identifier != null;
    }

    public boolean isCertifying() {
        return identifier == null;
    }

    public boolean isOrganisation() {
        return name.isOrganisation();
    }

    public boolean isProfessional() {
        return name.isProfessional();
    }

    @Override
    public int compareTo(final EhealthQuality other) {
        // Orders by name, then designation, then identifier. When either identifier is missing,
        // only their absence is compared, with false before true, so an identifying quality sorts
        // before a certifying one with the same name and designation.
        final CompareToBuilder builder = new CompareToBuilder()
                .append(name, other.name)
                .append(designated, other.designated);
        final Optional<Identifier> identifier = getIdentifier();
        final Optional<Identifier> otherIdentifier = other.getIdentifier();
        if (identifier.isPresent() && otherIdentifier.isPresent()) {
            builder.append(identifier.get(), otherIdentifier.get());
        } else {
            builder.append(!identifier.isPresent(), !otherIdentifier.isPresent());
        }
        return builder.toComparison();
    }

    public Optional<Identifier> getIdentifier() {
        return Optional.ofNullable(identifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, identifier, designated);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            final EhealthQuality that = (EhealthQuality) o;
            // Identifiers are compared with ObjectUtils.compare, which treats two nulls as equal,
            // so equality agrees with compareTo.
            return name == that.name &&
                    designated == that.designated
                    && ObjectUtils.compare(identifier, that.identifier) == 0;
        }
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .appendSuper(super.toString())
                .append("name", name)
                .append("identifier", identifier)
                .append("designated", designated)
                .toString();
    }

    public static EhealthQuality identifyingQuality(final EhealthQualityName qualityName, final Identifier identifier) {
        // Always designated YES; the explicit null check fails before the constructor's own checks
        // run.
        return new EhealthQuality(qualityName, Validate.notNull(identifier), EhealthQualityDesignation.YES);
    }

    public static EhealthQuality certifyingQuality(final EhealthQualityName qualityName, final EhealthQualityDesignation designation) {
        return new EhealthQuality(qualityName, designation);
    }

}

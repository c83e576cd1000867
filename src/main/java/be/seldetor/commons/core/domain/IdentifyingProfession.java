/*
 * Pairs a profession code with an identifier and requires the identifier's type to match the type
 * that profession expects. Equality and hashing compare the profession code and a raw identifier,
 * which is the getBaseNihii result for NIHII identifiers and asString otherwise. Ordering is by
 * profession code text and then by identifier, and getIdentifierAs hands a typed view through to
 * the identifier.
 */
package be.seldetor.commons.core.domain;

import be.seldetor.commons.core.domain.healthpages.ProfessionCode;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.NihiiNumber;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.Validate;

public class IdentifyingProfession implements Comparable<IdentifyingProfession> {
    private final ProfessionCode professionCode;
    private final Identifier identifier;

    public IdentifyingProfession(final ProfessionCode professionCode, final Identifier identifier) {
        this.professionCode = Validate.notNull(professionCode);
        this.identifier = Validate.notNull(identifier);
        // Fails with IllegalArgumentException when the identifier type differs from the
        // profession's expected type, so every instance holds a consistent pair.
        Validate.isTrue(identifier.getType().equals(professionCode.getIdentifierType()),
            "Identifier type [%s] does not match with the expected profession identifier type [%s].", identifier, professionCode.getIdentifierType());
    }

    public ProfessionCode getProfessionCode() {
        return professionCode;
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
        final IdentifyingProfession that = (IdentifyingProfession) o;
        final String rawIdentifier = getRawIdentifier(identifier);
        final String otherIdentifier = getRawIdentifier(that.identifier);
        return professionCode == that.professionCode &&
            Objects.equals(rawIdentifier, otherIdentifier);
    }

    @Override
    public int hashCode() {
        // Build on the raw identifier (base NIHII part), consistent with equals
        final String rawIdentifier = getRawIdentifier(identifier);
        return Objects.hash(professionCode, rawIdentifier);
    }

    @Override
    public int compareTo(final IdentifyingProfession other) {
        Validate.notNull(other);
        // Equal codes fall through to Identifier.compareTo; different codes sort on their asString
        // text.
        final boolean sameProfession = professionCode == other.professionCode;
        if (sameProfession) {
            return this.identifier.compareTo(other.identifier);
        }
        return this.professionCode.asString().compareTo(other.professionCode.asString());
    }

    public <T extends Identifier> T getIdentifierAs(final Identifier.Type<T> type) {
        // Delegates entirely to the identifier, so what happens when the type does not match is
        // decided there.
        return identifier.getIdentifierAs(type);
    }

    private String getRawIdentifier(final Identifier identifier) {
        // Non-NIHII identifiers yield an empty Optional here and fall back to asString.
        return identifier == null ? null : identifier
            .as(Identifier.Type.NIHII)
            .map(NihiiNumber::getBaseNihii)
            .orElseGet(identifier::asString);
    }

    public static IdentifyingProfession of(final ProfessionCode professionCode, final Identifier identifier) {
        return new IdentifyingProfession(professionCode, identifier);
    }

    public static Optional<IdentifyingProfession> of(final String code, final String identifier) {
        // Returns empty when either the code lookup or the identifier parse yields nothing;
        // otherwise the constructor's type check still applies.
        return ProfessionCode
            .forCode(code)
            .flatMap(professionCode -> {
                final Optional<? extends Identifier> optionalIdentifier = professionCode.getIdentifierType().of(identifier);
                return optionalIdentifier.map(id -> new IdentifyingProfession(professionCode, id));
            });
    }

}

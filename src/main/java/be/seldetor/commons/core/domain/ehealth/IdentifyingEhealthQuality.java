/*
 * Pairs an eHealth quality name with an identifier of the type that quality expects, and gives it
 * value semantics for sets, maps and sorting. Both factories build through the private
 * constructor, which enforces the type match. The string factory returns empty instead when the
 * quality text or the identifier text cannot be parsed. Equality and hashing compare NIHII
 * identifiers by base number through getRawIdentifier, while ordering uses the quality name text
 * and then the full identifier.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.NihiiNumber;

import java.io.Serializable;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.Validate;

public final class IdentifyingEhealthQuality implements Serializable, Comparable<IdentifyingEhealthQuality> {

  private static final long serialVersionUID = 8236771658369010291L;

  private final EhealthQualityName qualityName;
  private final Identifier identifier;

  private IdentifyingEhealthQuality(final EhealthQualityName qualityName, final Identifier identifier) {

    this.qualityName = Validate.notNull(qualityName);
    this.identifier = Validate.notNull(identifier);

    // Invariant: identifier.getType() must equal qualityName.getIdentifierType(), and a mismatch
    // throws IllegalArgumentException. Nulls are rejected before this check.
    Validate.isTrue(identifier.getType().equals(qualityName.getIdentifierType()),
        "Identifier type [%s] does not match with the expected quality name identifier type [%s].", identifier, qualityName);
  }

  public EhealthQualityName getName() {
    return this.qualityName;
  }

  public Identifier getIdentifier() {
    return identifier;
  }

  public <T extends Identifier> T getIdentifierAs(final Identifier.Type<T> type) {
    return identifier.getIdentifierAs(type);
  }

  public boolean isProfessional() {
    return qualityName.isProfessional();
  }

  public boolean isOrganisation() {
    return qualityName.isOrganisation();
  }

  @Override
  public int compareTo(final IdentifyingEhealthQuality other) {
    Validate.notNull(other);
    final boolean sameQuality = qualityName == other.qualityName;

    if (sameQuality) {
      // Within one quality, the order comes from Identifier.compareTo on the full identifiers.
      return identifier.compareTo(other.identifier);
    }

    // Different qualities sort alphabetically by asString(), whatever their declaration order.
    return qualityName.asString().compareTo(other.qualityName.asString());
  }

  @Override
  public int hashCode() {
    // Hashes the raw form, so identifiers that equals treats as equal, such as NIHII numbers
    // sharing a base number, get the same hash.
    final String rawIdentifier = getRawIdentifier(identifier);

    return Objects.hash(qualityName, rawIdentifier);
  }

  @Override
  public boolean equals(final Object o) {
    boolean result;

    if (this == o) {
      result = true;
    }
    else if ((o == null) || (getClass() != o.getClass())) {
      result = false;
    }
    else {
      final IdentifyingEhealthQuality that = (IdentifyingEhealthQuality) o;
      final String rawIdentifier = getRawIdentifier(identifier);
      final String otherIdentifier = getRawIdentifier(that.identifier);

      // Quality names must be the same instance and the raw identifiers equal, so two NIHII
      // numbers with the same getBaseNihii value count as equal.
      result = (qualityName == that.qualityName) && Objects.equals(rawIdentifier, otherIdentifier);
    }

    return result;
  }

  @Override
  public String toString() {
    return "IdentifyingEhealthQuality{"
           + qualityName.asString() + ";"
           + identifier.getType().asString() + "=" + identifier.asString() + "}";
  }

  // NIHII numbers are compared by their base number; other identifiers by their string form.
  private String getRawIdentifier(final Identifier identifier) {
    return (identifier == null) ? null : identifier.as(Identifier.Type.NIHII).map(NihiiNumber::getBaseNihii).orElseGet(identifier::asString);
  }

  /**
   * Creates an {@linkplain IdentifyingEhealthQuality identifying eHealth quality} for the given {@linkplain EhealthQualityName quality name} and {@linkplain Identifier identifier}.
   *
   * @param qualityName the quality name
   * @param identifier the identifier that strengthens identification under the given quality
   */
  public static IdentifyingEhealthQuality of(final EhealthQualityName qualityName, final Identifier identifier) {
    return new IdentifyingEhealthQuality(qualityName, identifier);
  }

  /**
   * Creates an {@linkplain IdentifyingEhealthQuality identifying eHealth quality} for the given {@linkplain EhealthQualityName quality name} and {@code identifier}.
   *
   * @param quality the quality name
   * @param identifier the identifier that strengthens identification under the given quality
   */
  public static Optional<IdentifyingEhealthQuality> of(final String quality, final String identifier) {
    // An unknown quality text gives null from forName, and so an empty result instead of an
    // exception.
    final EhealthQualityName qualityName = EhealthQualityName.forName(quality);

    if (qualityName == null) {
      return Optional.empty();
    }

    // The identifier text is parsed by the quality's own identifier type, so the same string can
    // be accepted for one quality and rejected for another.
    final Optional<? extends Identifier> optionalIdentifier = qualityName.getIdentifierType().of(identifier);

    if (!optionalIdentifier.isPresent()) {
      return Optional.empty();
    }

    return optionalIdentifier.map(id -> new IdentifyingEhealthQuality(qualityName, id));
  }
}

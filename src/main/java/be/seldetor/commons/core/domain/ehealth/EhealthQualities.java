/*
 * Stores a group of eHealth qualities keyed by quality name and answers lookups on it. valueOf is
 * the entry point: it rejects duplicate names and mixes of professional and organisational
 * qualities, then the private constructor copies the qualities into an EnumMap. A lookup for an
 * absent name falls back to a shared certifying quality with UNKNOWN designation, so get returns a
 * quality for every name. isOrganisation and isProfessional work out the caregiver type from the
 * stored names.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.util.MoreCollectors;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class EhealthQualities implements EhealthQualityContainer, Serializable {

    /**
     * One precomputed UNKNOWN certifying quality per name, filled by the static block and shared
     * by all instances.
     */
    private static final Map<EhealthQualityName, EhealthQuality> UNKNOWN_MEMBERSHIP_QUALITIES = new EnumMap<>(EhealthQualityName.class);

    /**
     * Shared instance returned when both the qualities and the invalid names are empty.
     */
    private static final EhealthQualities NO_QUALITIES = new EhealthQualities(Collections.emptyList(), Collections.emptySet());

    private final Map<EhealthQualityName, EhealthQuality> qualities;
    private final Set<EhealthQualityName> invalidQualities;

    static {
        for (final EhealthQualityName qualityName : EhealthQualityName.values()) {
            UNKNOWN_MEMBERSHIP_QUALITIES.put(qualityName, EhealthQuality.certifyingQuality(qualityName, EhealthQualityDesignation.UNKNOWN));
        }
    }

    private EhealthQualities(final Iterable<EhealthQuality> qualities, final Set<EhealthQualityName> invalidQualities) {
        // The set is stored as given, not copied, and getInvalidQualities only wraps it read-only.
        this.invalidQualities = invalidQualities;
        this.qualities = new EnumMap<>(EhealthQualityName.class);
        // A later quality with the same name would replace an earlier one, but valueOf already
        // rejects duplicates.
        qualities.forEach(ehealthQuality -> this.qualities.put(ehealthQuality.getName(), ehealthQuality));
    }

    @Override
    public Collection<EhealthQuality> getAllQualities() {
        return Collections.unmodifiableCollection(qualities.values());
    }

    @Override
    public Set<EhealthQualityName> getInvalidQualities() {
        return Collections.unmodifiableSet(invalidQualities);
    }

    @Override
    public EhealthQuality get(final EhealthQualityName qualityName) {
        final EhealthQuality ehealthQuality = qualities.get(qualityName);
        if (ehealthQuality == null) {
            // A missing name yields the shared UNKNOWN quality, which has no identifier, so
            // getIdentifierFor returns empty for it.
            return UNKNOWN_MEMBERSHIP_QUALITIES.get(qualityName);
        } else {
            return ehealthQuality;
        }
    }

    @Override
    public Optional<Identifier> getIdentifierFor(final EhealthQualityName qualityName) {
        return get(qualityName).getIdentifier();
    }

    @Override
    public Collection<String> getIdentifiersOfType(final Identifier.Type<?> identifierType) {
        // Collects into a set, so identical identifier strings from different qualities appear
        // once.
        return qualities.values().stream()
                .map(EhealthQuality::getIdentifier)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .filter(i -> i.getType().equals(identifierType))
                .map(Identifier::asString)
                .collect(Collectors.toSet());
    }

    public boolean isOrganisation() {
        return isOrganisationOrProfessional(CaregiverType.ORGANISATION);
    }

    private boolean isOrganisationOrProfessional(final CaregiverType expectedCaregiverType) {
        // The distinct caregiver types of the stored names are reduced with oneOrNone; when it
        // yields no type, both isOrganisation and isProfessional return false.
        final Optional<CaregiverType> caregiverType = qualities.keySet().stream()
                .map(EhealthQualityName::getCaregiverType)
                .distinct()
                .collect(MoreCollectors.oneOrNone(""));
        return caregiverType.map(c -> c == expectedCaregiverType).orElse(Boolean.FALSE);
    }

    public boolean isProfessional() {
        return isOrganisationOrProfessional(CaregiverType.PROFESSIONAL);
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualities, invalidQualities);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            final EhealthQualities that = (EhealthQualities) o;
            return Objects.equals(qualities, that.qualities) &&
                    Objects.equals(invalidQualities, that.invalidQualities);
        }
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .appendSuper(super.toString())
                .append("qualities", qualities)
                .append("invalidQualities", invalidQualities)
                .toString();
    }

    public static EhealthQualities valueOf(final Collection<EhealthQuality> qualities, final Set<EhealthQualityName> invalidEhealthQualities) {
        if (qualities.isEmpty() && invalidEhealthQualities.isEmpty()) {
            return NO_QUALITIES;
        }

        // Counts occurrences per name. For example, two qualities with the same name give a count
        // of 2 and the exception lists the whole collection.
        final Map<EhealthQualityName, Integer> reduced = qualities.stream()
                .collect(Collectors.toMap(EhealthQuality::getName, q -> 1, Math::addExact));
        reduced.forEach((q, c) -> {
            if (c > 1) {
                throw new RuntimeException("Found quality with name [" + q + "] [" + c + "] times in total qualities collection: " + qualities);
            }
        });

        // Counts distinct isProfessional values: 1 when all are professional or none are, 2 when
        // they are mixed, which is rejected.
        final long qualityTypeCount = qualities.stream()
                .map(EhealthQuality::getName)
                .map(EhealthQualityName::isProfessional)
                .distinct()
                .count();
        if (qualityTypeCount > 1) {
            final List<EhealthQualityName> qualityNames = qualities.stream()
                    .map(EhealthQuality::getName)
                    .collect(Collectors.toList());
            throw new RuntimeException("Found both professional and organisational quality types: " + qualityNames);
        }

        return new EhealthQualities(qualities, invalidEhealthQualities);
    }

}

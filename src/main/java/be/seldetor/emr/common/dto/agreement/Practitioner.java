/*
 * Describes a practitioner with a required nihii and optional first and last names; Jackson reads
 * it as ImmutablePractitioner.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutablePractitioner.class)
public interface Practitioner {
    String getNihii();
    Optional<String> getFirstName();
    Optional<String> getLastName();

    /**
     * Derived from the name fields, so it is kept out of JSON output.
     */
    @JsonIgnore
    default Optional<String> getDisplayName() {
        // Keeps present, non-blank names in first-then-last order and joins them with one space;
        // first "Ann" with a blank last name gives "Ann", and no usable name gives empty.
        return Stream.of(getFirstName(), getLastName())
                .flatMap(Optional::stream)
                .filter(Predicate.not(String::isBlank))
                .reduce((a, b) -> String.join(" ", a, b));
    }
}

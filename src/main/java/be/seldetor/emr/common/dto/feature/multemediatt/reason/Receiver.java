/*
 * Jackson reads and writes Receiver values polymorphically: the "@type" property names which
 * immutable implementation to build.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.reason;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Optional;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "@type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = ImmutableCitizen.class, name = "Citizen"),
        @JsonSubTypes.Type(value = ImmutableHealthCareProvider.class, name = "HealthCareProvider")
})
public interface Receiver {

    // Display text may be missing, hence Optional.
    Optional<String> getDisplay();
}

/*
 * Common supertype of the attestation reasons, so one field can hold any of the four kinds listed
 * below.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "@type")
@JsonSubTypes({
        // These names are the values of "@type" in the JSON, so renaming one changes the wire
        // format.
        @JsonSubTypes.Type(value = ImmutableIllness.class, name = "Illness"),
        @JsonSubTypes.Type(value = ImmutablePregnancy.class, name = "Pregnancy"),
        @JsonSubTypes.Type(value = ImmutableAccident.class, name = "Accident"),
        @JsonSubTypes.Type(value = ImmutableOccupationalDisease.class, name = "OccupationalDisease")
})
public interface Reason {
}

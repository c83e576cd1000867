/*
 * Immutable vaccine indication with a code, a name and a description, read from JSON through the
 * generated ImmutableVaccineIndication.
 */
package be.seldetor.emr.common.dto.referencedata;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

/**
 * Immutable model of a single vaccine indication
 */
@RestClientModel
@JsonDeserialize(as = ImmutableVaccineIndication.class)
@Value.Immutable
public interface VaccineIndication {

    String getCode();

    String getName();

    /**
     * The JSON key is patientDescription rather than description, and the generated class repeats
     * this key on its getter, builder and JSON setter.
     */
    @JsonProperty("patientDescription")
    String getDescription();
}

/*
 * Wraps a patient's HelenaAPIStatus; unknown JSON properties are ignored, and toString lists every
 * field by reflection.
 */
package be.seldetor.emr.bindings.helena;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class HelenaAPIPatientStatusResponse {

    private HelenaAPIStatus status;

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }
}

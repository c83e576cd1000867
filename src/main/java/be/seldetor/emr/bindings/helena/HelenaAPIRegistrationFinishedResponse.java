/*
 * Registration result holding a patientId and a pdf string; toString prints both field values by
 * reflection, pdf content included.
 */
package be.seldetor.emr.bindings.helena;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class HelenaAPIRegistrationFinishedResponse {

    private String patientId;
    private String pdf;

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }
}

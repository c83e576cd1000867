/*
 * Maps keys to patient ids for a batch lookup. It binds to XML and JSON, and unknown JSON fields
 * are ignored.
 */
package be.seldetor.emr.common.dto.helena.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaBatchPatientIdResponse")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaBatchPatientIdResponse {

    /**
     * Starts empty, so a fresh response returns a usable map. The setter stores the given map
     * without copying it, and a null argument leaves the field null.
     */
    private Map<String, String> patientIds = new HashMap<>();

    public Map<String, String> getPatientIds() {
        return patientIds;
    }

    public void setPatientIds(final Map<String, String> patientIds) {
        this.patientIds = patientIds;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toStringExclude(this);
    }
}

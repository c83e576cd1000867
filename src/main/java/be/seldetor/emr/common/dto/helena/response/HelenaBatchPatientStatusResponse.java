/*
 * Maps keys to a HelenaStatus each for a batch status query. It uses the same XML root element
 * name as HelenaPatientStatusResponse, and unknown JSON fields are skipped.
 */
package be.seldetor.emr.common.dto.helena.response;

import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaStatusResponse")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaBatchPatientStatusResponse {

    /**
     * Starts empty. setStatus replaces the whole map with the caller's instance, uncopied, rather
     * than adding a single entry.
     */
    private Map<String, HelenaStatus> statuses = new HashMap<>();

    public Map<String, HelenaStatus> getStatuses() {
        return statuses;
    }

    public void setStatus(final Map<String, HelenaStatus> statuses) {
        this.statuses = statuses;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toStringExclude(this);
    }
}

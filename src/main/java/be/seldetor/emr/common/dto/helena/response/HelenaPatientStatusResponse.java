/*
 * Carries the HelenaStatus of a single patient. It binds to XML and JSON, skipping unknown JSON
 * properties, and toString prints the field by reflection.
 */
package be.seldetor.emr.common.dto.helena.response;

import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaStatusResponse")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaPatientStatusResponse {

    /**
     * Null until set, since no default is assigned.
     */
    private HelenaStatus status;

    public HelenaStatus getStatus() {
        return status;
    }

    public void setStatus(final HelenaStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toStringExclude(this);
    }
}

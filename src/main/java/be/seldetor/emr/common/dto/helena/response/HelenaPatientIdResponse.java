/*
 * Holds one patient id returned for Helena. It binds to the XML root element
 * HelenaPatientIdResponse and is read from JSON with unknown fields ignored; toString prints the
 * field by reflection.
 */
package be.seldetor.emr.common.dto.helena.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaPatientIdResponse")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaPatientIdResponse {

    private String patientId;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(final String patientId) {
        this.patientId = patientId;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toStringExclude(this);
    }
}

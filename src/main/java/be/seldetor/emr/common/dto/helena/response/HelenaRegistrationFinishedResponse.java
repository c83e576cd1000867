/*
 * Returned when a Helena registration finishes. It pairs the patient id with a PDF and binds to
 * XML and JSON, ignoring unknown JSON fields.
 */
package be.seldetor.emr.common.dto.helena.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaRegistrationFinishedResponse")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaRegistrationFinishedResponse {

    private String patientId;

    /**
     * Kept as a String, unlike the byte array that HelenaVaccinationRequest carries for its PDF.
     */
    private String pdf;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(final String patientId) {
        this.patientId = patientId;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(final String pdf) {
        this.pdf = pdf;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toStringExclude(this);
    }
}

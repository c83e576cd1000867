/*
 * Carries one vaccination request for a Helena session: the session key, a patient id, the
 * vaccination ids and a PDF as raw bytes. It binds to the XML root element
 * HelenaVaccinationRequest and reads from JSON, where unknown properties are skipped. Equality and
 * hashing cover all four fields.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaVaccinationRequest")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaVaccinationRequest implements HelenaSessionRequest {

    private HelenaSessionKey sessionKey;
    private String patientId;
    /**
     * Null stays null. Equality uses the list's own equals, so id order and duplicates both count.
     */
    private List<Long> vaccinationIds;
    private byte[] pdf;

    @Override
    public HelenaSessionKey getSessionKey() {
        return sessionKey;
    }

    @Override
    public void setSessionKey(final HelenaSessionKey sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(final String patientId) {
        this.patientId = patientId;
    }

    public List<Long> getVaccinationIds() {
        return vaccinationIds;
    }

    public void setVaccinationIds(final List<Long> vaccinationIds) {
        this.vaccinationIds = vaccinationIds;
    }

    public byte[] getPdf() {
        return pdf;
    }

    public void setPdf(final byte[] pdf) {
        this.pdf = pdf;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HelenaVaccinationRequest that = (HelenaVaccinationRequest) o;

        // EqualsBuilder compares the pdf arrays element by element, so two requests holding the
        // same bytes in separate arrays are equal. The getClass check makes a subclass instance
        // never equal to this class.
        return new EqualsBuilder().append(sessionKey, that.sessionKey).append(patientId, that.patientId).append(vaccinationIds, that.vaccinationIds).append(pdf, that.pdf).isEquals();
    }

    @Override
    public int hashCode() {
        // Every field appended in equals is appended here as well, with pdf hashed by content, so
        // equal requests get equal hashes.
        return new HashCodeBuilder(17, 37).append(sessionKey).append(patientId).append(vaccinationIds).append(pdf).toHashCode();
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toStringExclude(this);
    }
}

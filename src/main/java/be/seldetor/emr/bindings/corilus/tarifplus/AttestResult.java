/*
 * Carries the attest identifier, bound by field access as the required XML attribute attestId and
 * as a JSON property.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PrintJob")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttestResult {

    /**
     * Nothing in this class checks the required flag; if it is never set it stays null.
     */
    @XmlAttribute(required = true)
    private String attestId;

    public String getAttestId() {
        return attestId;
    }

    public void setAttestId(final String attestId) {
        this.attestId = attestId;
    }

}

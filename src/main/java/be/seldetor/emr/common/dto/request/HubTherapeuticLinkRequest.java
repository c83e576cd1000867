/*
 * Holds the inputs of a HubTherapeuticLinkRequest as a JAXB-mapped bean: stsToken,
 * keystorePassword, eidCardNumber, isiPlusCardNumber and a TherapeuticRelationNoEidReasonEnum
 * reason, each reached through a getter and setter pair.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.TherapeuticRelationNoEidReasonEnum;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Maps the class as a JAXB root element, so JAXB reads and writes each property through its getter
 * and setter pair.
 */
@XmlRootElement(name = "HubTherapeuticLinkRequest")
public class HubTherapeuticLinkRequest {

    private String stsToken;
    private String keystorePassword;
    private String eidCardNumber;
    private String isiPlusCardNumber;
    /**
     * No setter checks its input, so reason and every other field may stay null.
     */
    private TherapeuticRelationNoEidReasonEnum reason;

    /**
     * JAXB uses this public no-argument constructor to create an instance before filling it
     * through the setters.
     */
    public HubTherapeuticLinkRequest() {
    }

    public String getStsToken() {
        return this.stsToken;
    }

    public void setStsToken(String stsToken) {
        this.stsToken = stsToken;
    }

    public String getKeystorePassword() {
        return this.keystorePassword;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public String getEidCardNumber() {
        return this.eidCardNumber;
    }

    public void setEidCardNumber(String eidCardNumber) {
        this.eidCardNumber = eidCardNumber;
    }

    public String getIsiPlusCardNumber() {
        return this.isiPlusCardNumber;
    }

    public void setIsiPlusCardNumber(String isiPlusCardNumber) {
        this.isiPlusCardNumber = isiPlusCardNumber;
    }

    public TherapeuticRelationNoEidReasonEnum getReason() {
        return this.reason;
    }

    public void setReason(TherapeuticRelationNoEidReasonEnum reason) {
        this.reason = reason;
    }
}

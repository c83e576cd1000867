package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.TherapeuticRelationNoEidReasonEnum;
import be.seldetor.emr.common.enums.ehealth.EHealthTherapeuticLinkType;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * XML-bound request with root element EHealthTherapeuticLinkRequest, carrying an STS token, a
 * keystore password, an eID or ISI+ card number, the link type and a reason. Nothing here links
 * the reason to which card numbers are present, so callers decide how they combine.
 */
@XmlRootElement(name = "EHealthTherapeuticLinkRequest")
public class EHealthTherapeuticLinkRequest {

    private String sts;
    private String keystorePassword;
    private String eidCardNumber;
    private String isiPlusCardNumber;
    /**
     * Its accessors keep the field's lowercase leading e after get and set; a rename must change
     * the getter and setter together so they still form one property pair.
     */
    private EHealthTherapeuticLinkType eHealthTherapeuticLinkType;
    /**
     * May be null; nothing here requires it.
     */
    private TherapeuticRelationNoEidReasonEnum reason;

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public String getEidCardNumber() {
        return eidCardNumber;
    }

    public void setEidCardNumber(final String eidCardNumber) {
        this.eidCardNumber = eidCardNumber;
    }

    public String getIsiPlusCardNumber() {
        return isiPlusCardNumber;
    }

    public void setIsiPlusCardNumber(final String isiPlusCardNumber) {
        this.isiPlusCardNumber = isiPlusCardNumber;
    }

    public EHealthTherapeuticLinkType geteHealthTherapeuticLinkType() {
        return eHealthTherapeuticLinkType;
    }

    public void seteHealthTherapeuticLinkType(EHealthTherapeuticLinkType eHealthTherapeuticLinkType) {
        this.eHealthTherapeuticLinkType = eHealthTherapeuticLinkType;
    }

    public TherapeuticRelationNoEidReasonEnum getReason() {
        return reason;
    }

    public void setReason(TherapeuticRelationNoEidReasonEnum reason) {
        this.reason = reason;
    }
}

/*
 * JAXB binding of the ask-agreement response, adding a sealedContent element to the fields
 * inherited from ResponseType.
 */
package be.belrarex.ehealth.chap4.protocol.v1;

import be.belrarex.ehealth.commons.protocol.v1.ResponseType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AskChap4MedicalAdvisorAgreementResponseType", propOrder = {"sealedContent"})
@XmlRootElement(name = "AskChap4MedicalAdvisorAgreementResponse")
public class AskChap4MedicalAdvisorAgreementResponse extends ResponseType {

    // Unlike the request's field, this one has no required flag, so the element may be absent, and
    // the getter then returns null.
    protected byte[] sealedContent;

    public byte[] getSealedContent() {
        return sealedContent;
    }

    public void setSealedContent(byte[] value) {
        this.sealedContent = value;
    }

}

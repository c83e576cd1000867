/*
 * JAXB binding of the ask-agreement request, adding one sealedContent element to what RequestType
 * already carries.
 */
package be.belrarex.ehealth.chap4.protocol.v1;

import be.belrarex.ehealth.commons.protocol.v1.RequestType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AskChap4MedicalAdvisorAgreementRequestType", propOrder = {"sealedContent"})
@XmlRootElement(name = "AskChap4MedicalAdvisorAgreementRequest")
public class AskChap4MedicalAdvisorAgreementRequest extends RequestType {

    // byte[] is written as Base64 text in the XML. required=true marks the element as mandatory in
    // the schema.
    @XmlElement(required = true)
    protected byte[] sealedContent;

    public byte[] getSealedContent() {
        return sealedContent;
    }

    public void setSealedContent(byte[] value) {
        this.sealedContent = value;
    }

}

/*
 * Root request element carrying an optional QualificationCode string after the fields inherited
 * from RequestType.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.RequestType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The element name comes from XmlRootElement and the schema type name from XmlType, so the two
 * differ by the Type suffix.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetProfessionalAuthorizationsRequestType", propOrder = {"qualificationCode"})
@XmlRootElement(name = "GetProfessionalAuthorizationsRequest")
public class GetProfessionalAuthorizationsRequest extends RequestType {

    // Optional, so leaving it null omits the element; no format check happens here.
    @XmlElement(name = "QualificationCode")
    protected String qualificationCode;

    public String getQualificationCode() {
        return qualificationCode;
    }

    public void setQualificationCode(String value) {
        this.qualificationCode = value;
    }

}

/*
 * Root request element that adds a single optional Cnk string to the fields inherited from
 * RequestType.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.RequestType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindCNKRequestType", propOrder = {"cnk"})
@XmlRootElement(name = "FindCNKRequest")
public class FindCNKRequest extends RequestType {

    // Not marked required, so a null value yields a request with no Cnk element.
    @XmlElement(name = "Cnk")
    protected String cnk;

    public String getCnk() {
        return cnk;
    }

    // Stores the value as given, with no format check in this class.
    public void setCnk(String value) {
        this.cnk = value;
    }

}

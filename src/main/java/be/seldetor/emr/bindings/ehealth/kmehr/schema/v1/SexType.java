/*
 * Wraps one required CDSEX code as the cd child of a sexType element. JAXB binds the field itself
 * rather than the accessors.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSEX;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sexType", propOrder = {"cd"})
public class SexType {

    @XmlElement(required = true)
    protected CDSEX cd;

    public CDSEX getCd() {
        return cd;
    }

    public void setCd(CDSEX value) {
        this.cd = value;
    }

}

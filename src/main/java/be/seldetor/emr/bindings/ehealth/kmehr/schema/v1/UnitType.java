/*
 * Wraps one required CDUNIT code as the cd child of a unitType element. JAXB binds the field
 * directly, so the accessors serve only Java callers.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDUNIT;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "unitType", propOrder = {"cd"})
public class UnitType {

    @XmlElement(required = true)
    protected CDUNIT cd;

    public CDUNIT getCd() {
        return cd;
    }

    public void setCd(CDUNIT value) {
        this.cd = value;
    }

}

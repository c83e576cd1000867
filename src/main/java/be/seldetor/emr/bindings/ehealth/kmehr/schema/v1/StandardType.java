/*
 * Wraps one required CDSTANDARD code as the cd child of a standardType element. JAXB reads and
 * writes the field directly, so the accessors serve only Java callers.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSTANDARD;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "standardType", propOrder = {"cd"})
public class StandardType {

    @XmlElement(required = true)
    protected CDSTANDARD cd;

    public CDSTANDARD getCd() {
        return cd;
    }

    public void setCd(CDSTANDARD value) {
        this.cd = value;
    }

}

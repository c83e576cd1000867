/*
 * Wraps one required CDTIMEUNIT code as the cd child of a timeunitType element. JAXB reads the
 * field directly, so the accessors are for Java code only.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTIMEUNIT;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "timeunitType", propOrder = {"cd"})
public class TimeunitType {

    @XmlElement(required = true)
    protected CDTIMEUNIT cd;

    public CDTIMEUNIT getCd() {
        return cd;
    }

    public void setCd(CDTIMEUNIT value) {
        this.cd = value;
    }

}

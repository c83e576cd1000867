/*
 * Wraps one required CDPERIODICITY code as the cd child of a periodicityType element. JAXB reads
 * the field directly, so the accessors serve only Java callers.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDPERIODICITY;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "periodicityType", propOrder = {"cd"})
public class PeriodicityType {

    @XmlElement(required = true)
    protected CDPERIODICITY cd;

    public CDPERIODICITY getCd() {
        return cd;
    }

    public void setCd(CDPERIODICITY value) {
        this.cd = value;
    }

}

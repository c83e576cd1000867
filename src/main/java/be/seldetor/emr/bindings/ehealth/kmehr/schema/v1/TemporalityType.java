/*
 * Wraps a single required CDTEMPORALITY code as the cd child of a temporalityType element. JAXB
 * binds the field directly, so the accessors serve only Java callers.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTEMPORALITY;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "temporalityType", propOrder = {"cd"})
public class TemporalityType {

    @XmlElement(required = true)
    protected CDTEMPORALITY cd;

    public CDTEMPORALITY getCd() {
        return cd;
    }

    public void setCd(CDTEMPORALITY value) {
        this.cd = value;
    }

}

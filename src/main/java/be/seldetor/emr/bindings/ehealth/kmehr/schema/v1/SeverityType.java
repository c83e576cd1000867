/*
 * Wraps one required CDSEVERITY code as the cd child of a severityType element. JAXB reads the
 * field directly, so the accessors are for Java callers only.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSEVERITY;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "severityType", propOrder = {"cd"})
public class SeverityType {

    @XmlElement(required = true)
    protected CDSEVERITY cd;

    public CDSEVERITY getCd() {
        return cd;
    }

    public void setCd(CDSEVERITY value) {
        this.cd = value;
    }

}

/*
 * Wraps one required CDDAYPERIOD code as the cd child element.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDDAYPERIOD;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dayperiodType", propOrder = {"cd"})
public class DayperiodType {

    // Starts null, and setCd does not check the required flag, so a caller has to set it for the
    // element to be complete.
    @XmlElement(required = true)
    protected CDDAYPERIOD cd;

    public CDDAYPERIOD getCd() {
        return cd;
    }

    public void setCd(CDDAYPERIOD value) {
        this.cd = value;
    }

}

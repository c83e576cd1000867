/*
 * Wraps an optional periodicity child; while it is unset the field is null and JAXB writes no
 * periodicity element.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "frequencyType", propOrder = {"periodicity"})
public class FrequencyType {

    protected PeriodicityType periodicity;

    public PeriodicityType getPeriodicity() {
        return periodicity;
    }

    public void setPeriodicity(PeriodicityType value) {
        this.periodicity = value;
    }

}

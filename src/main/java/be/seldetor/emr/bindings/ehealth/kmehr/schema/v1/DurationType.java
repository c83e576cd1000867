/*
 * A length of time given as a number and a unit; both decimal and unit are required children, and
 * decimal is written first.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "durationType", propOrder = {"decimal", "unit"})
public class DurationType {

    // BigDecimal holds the amount exactly, so 1.5 is not rounded; the separate unit element gives
    // the number its meaning.
    @XmlElement(required = true)
    protected BigDecimal decimal;

    @XmlElement(required = true)
    protected TimeunitType unit;

    public BigDecimal getDecimal() {
        return decimal;
    }

    public void setDecimal(BigDecimal value) {
        this.decimal = value;
    }

    public TimeunitType getUnit() {
        return unit;
    }

    public void setUnit(TimeunitType value) {
        this.unit = value;
    }

}

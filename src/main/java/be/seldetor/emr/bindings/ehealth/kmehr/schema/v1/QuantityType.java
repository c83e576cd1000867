/*
 * Binds a quantity as a required decimal value followed by an optional unit. The value is a
 * BigDecimal rather than a double, so decimal fractions are not rounded to binary.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "quantityType", propOrder = {"decimal", "unit"})
public class QuantityType {

    @XmlElement(required = true)
    protected BigDecimal decimal;

    // Optional; when null, no unit element is written.
    protected UnitType unit;

    public BigDecimal getDecimal() {
        return decimal;
    }

    public void setDecimal(BigDecimal value) {
        this.decimal = value;
    }

    public UnitType getUnit() {
        return unit;
    }

    public void setUnit(UnitType value) {
        this.unit = value;
    }

}

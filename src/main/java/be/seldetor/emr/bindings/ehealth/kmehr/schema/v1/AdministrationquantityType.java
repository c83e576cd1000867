/*
 * An administered amount: a required decimal number and an optional unit wrapper, written as
 * decimal and then unit.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "administrationquantityType", propOrder = {"decimal", "unit"})
public class AdministrationquantityType {

    // BigDecimal keeps the exact value, so 0.5 stays 0.5 with no binary rounding; required marks
    // the element mandatory in the schema, but the setter accepts null.
    @XmlElement(required = true)
    protected BigDecimal decimal;

    protected AdministrationunitType unit;

    public BigDecimal getDecimal() {
        return decimal;
    }

    public void setDecimal(BigDecimal value) {
        this.decimal = value;
    }

    public AdministrationunitType getUnit() {
        return unit;
    }

    public void setUnit(AdministrationunitType value) {
        this.unit = value;
    }

}

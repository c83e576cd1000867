/*
 * Binds an element carrying a float as its text plus a required unit attribute, so the number only
 * has meaning together with its unit. The getters and setters copy values in and out with no
 * validation.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for MaximumDurationType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MaximumDurationType">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>float">
 *       &lt;attribute name="unit" use="required" type="{urn:be:fgov:ehealth:samcivics:type:v2}ValidityPeriodUnit" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MaximumDurationType", propOrder = {
    "value"
})
public class MaximumDurationType {

    // Because the field is primitive, a fresh object marshals as 0.0 rather than leaving the text
    // out. Text such as 3 is read as 3.0f, and fractional values are rounded to float precision.
    @XmlValue
    protected float value;
    // Must be set before marshalling. setUnit accepts null, which drops the required attribute
    // from the output.
    @XmlAttribute(name = "unit", required = true)
    protected ValidityPeriodUnit unit;

    /**
     * Gets the value of the value property.
     *
     */
    public float getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     */
    public void setValue(float value) {
        this.value = value;
    }

    /**
     * Gets the value of the unit property.
     *
     * @return
     *     possible object is
     *     {@link ValidityPeriodUnit }
     *
     */
    public ValidityPeriodUnit getUnit() {
        return unit;
    }

    /**
     * Sets the value of the unit property.
     *
     * @param value
     *     allowed object is
     *     {@link ValidityPeriodUnit }
     *
     */
    public void setUnit(ValidityPeriodUnit value) {
        this.unit = value;
    }

}

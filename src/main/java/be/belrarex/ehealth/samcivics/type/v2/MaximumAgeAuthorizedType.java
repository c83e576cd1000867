/*
 * Binds an element whose text is a float and whose required unit attribute says what the number is
 * measured in. The two accessors on each field only read and replace it, so all range checks are
 * left to callers and the service.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for MaximumAgeAuthorizedType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MaximumAgeAuthorizedType">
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
@XmlType(name = "MaximumAgeAuthorizedType", propOrder = {
    "value"
})
public class MaximumAgeAuthorizedType {

    // This is a primitive float, so an unset value reads as 0.0f and cannot be told apart from an
    // explicit 0. Text such as 18.5 is stored exactly as 18.5f, while a value like 0.1 is kept
    // only to float precision.
    @XmlValue
    protected float value;
    // The unit is needed to interpret the number. Null leaves the attribute out on output even
    // though the schema requires it.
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

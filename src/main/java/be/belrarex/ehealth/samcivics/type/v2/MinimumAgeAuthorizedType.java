/*
 * Binds an element whose text content is a float and whose required unit attribute qualifies it.
 * The class only stores the two parts and applies no ordering or range rule between them.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for MinimumAgeAuthorizedType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MinimumAgeAuthorizedType">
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
@XmlType(name = "MinimumAgeAuthorizedType", propOrder = {
    "value"
})
public class MinimumAgeAuthorizedType {

    // The primitive type defaults to 0.0f, so callers cannot tell whether the number was given or
    // omitted. Text such as 2.5 is stored exactly as 2.5f.
    @XmlValue
    protected float value;
    // Same unit type as the other measured values here. A null unit is omitted from the output,
    // leaving the element without its required attribute.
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

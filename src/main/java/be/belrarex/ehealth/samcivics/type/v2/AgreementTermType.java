/*
 * Binds an XML element whose text is an integer and whose required unit attribute says what that
 * number counts in. For example, text 12 with some unit is read into value 12 and that unit, and
 * written back the same way.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.math.BigInteger;

/**
 * <p>Java class for AgreementTermType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="AgreementTermType">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>integer">
 *       &lt;attribute name="unit" use="required" type="{urn:be:fgov:ehealth:samcivics:type:v2}ValidityPeriodUnit" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AgreementTermType", propOrder = {
    "value"
})
public class AgreementTermType {

    // BigInteger holds any integer text without overflow, so a number too large for long, such as
    // 99999999999999999999, still round-trips. Null means no text has been set.
    @XmlValue
    protected BigInteger value;
    // The unit is required by the schema, but setUnit accepts null. Callers must set a unit before
    // marshalling to produce a complete element.
    @XmlAttribute(name = "unit", required = true)
    protected ValidityPeriodUnit unit;

    /**
     * Gets the value of the value property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setValue(BigInteger value) {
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

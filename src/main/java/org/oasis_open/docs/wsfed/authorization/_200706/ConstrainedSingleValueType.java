/*
 * Binds a claim value constrained to a single entry, which is either a structured value or a plain
 * string, for JAXB. Each alternative has its own field with a plain getter and setter, and at most
 * one of them should be set.
 */
package org.oasis_open.docs.wsfed.authorization._200706;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ConstrainedSingleValueType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConstrainedSingleValueType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;choice&gt;
 *           &lt;element name="StructuredValue" type="{http://docs.oasis-open.org/wsfed/authorization/200706}StructuredValueType"/&gt;
 *           &lt;element name="Value" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;/choice&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConstrainedSingleValueType", propOrder = {
    "structuredValue",
    "value"
})
public class ConstrainedSingleValueType {

    // Holds the structured alternative; it is null whenever the Value alternative is used.
    @XmlElement(name = "StructuredValue")
    protected StructuredValueType structuredValue;
    // Holds the string alternative; it is null whenever the StructuredValue alternative is used.
    @XmlElement(name = "Value")
    protected String value;

    /**
     * Gets the value of the structuredValue property.
     * 
     * @return
     *     possible object is
     *     {@link StructuredValueType }
     *     
     */
    public StructuredValueType getStructuredValue() {
        return structuredValue;
    }

    /**
     * Sets the value of the structuredValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link StructuredValueType }
     *     
     */
    public void setStructuredValue(StructuredValueType value) {
        // Setting this does not clear the string value, so the caller keeps the either-or choice
        // by setting only one field.
        this.structuredValue = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        // Likewise leaves the structured value untouched; if both fields are set, both elements
        // are written in propOrder order.
        this.value = value;
    }

}

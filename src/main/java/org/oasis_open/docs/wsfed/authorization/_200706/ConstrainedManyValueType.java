/*
 * Binds a claim value constrained to many entries: any number of structured values followed by any
 * number of plain string values. JAXB fills both lists directly, and callers read or edit them
 * through lazy getters that never return null. Marshalling writes every StructuredValue element
 * before every Value element, whatever order the caller added them in.
 */
package org.oasis_open.docs.wsfed.authorization._200706;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for ConstrainedManyValueType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConstrainedManyValueType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="StructuredValue" type="{http://docs.oasis-open.org/wsfed/authorization/200706}StructuredValueType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="Value" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConstrainedManyValueType", propOrder = {
    "structuredValues",
    "values"
})
public class ConstrainedManyValueType {

    // Zero or more structured values in document order; an empty list writes no StructuredValue
    // elements.
    @XmlElement(name = "StructuredValue")
    protected List<StructuredValueType> structuredValues;
    // Zero or more plain string values in document order, kept apart from the structured ones.
    @XmlElement(name = "Value")
    protected List<String> values;

    /**
     * Use to express one or more values constrained in some way or range of one or more values. Multiple occurrences defines a range of data.Claim assertion
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the structuredValues property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStructuredValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StructuredValueType }
     * 
     * 
     */
    public List<StructuredValueType> getStructuredValues() {
        // Lazy creation means the getter never returns null; with two items added here and one to
        // the values list, the output holds two StructuredValue elements and then one Value.
        if (structuredValues == null) {
            structuredValues = new ArrayList<StructuredValueType>();
        }
        return this.structuredValues;
    }

    /**
     * Gets the value of the values property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the values property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getValues() {
        // Made on first access, like the structured list, and the two lists are filled
        // independently of each other.
        if (values == null) {
            values = new ArrayList<String>();
        }
        return this.values;
    }

}

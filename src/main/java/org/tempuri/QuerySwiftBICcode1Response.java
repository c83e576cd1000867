/*
 * Holds the reply to querySwiftBICcode1 as one optional string, read back through the getter after
 * JAXB unmarshals a querySwiftBICcode1Response element.
 */
package org.tempuri;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="querySwiftBICcode1Result" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "querySwiftBICcode1Result"
})
@XmlRootElement(name = "querySwiftBICcode1Response")
public class QuerySwiftBICcode1Response {

    // Because there is no @XmlElement, the element name is the field name
    // querySwiftBICcode1Result; renaming the field changes which element is read from the wire.
    protected String querySwiftBICcode1Result;

    /**
     * Gets the value of the querySwiftBICcode1Result property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getQuerySwiftBICcode1Result() {
        // Returns null when the reply lacked the element, which minOccurs 0 allows, so callers
        // must check the value before using it.
        return querySwiftBICcode1Result;
    }

    /**
     * Sets the value of the querySwiftBICcode1Result property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setQuerySwiftBICcode1Result(String value) {
        this.querySwiftBICcode1Result = value;
    }

}

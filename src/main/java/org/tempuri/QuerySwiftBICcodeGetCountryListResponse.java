/*
 * Carries the reply to querySwiftBICcodeGetCountryList, whose request has no fields: the whole
 * country list arrives as one optional string inside a querySwiftBICcodeGetCountryListResponse
 * root element.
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
 *         &lt;element name="querySwiftBICcodeGetCountryListResult" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
    "querySwiftBICcodeGetCountryListResult"
})
@XmlRootElement(name = "querySwiftBICcodeGetCountryListResponse")
public class QuerySwiftBICcodeGetCountryListResponse {

    // The element name comes from the field name because no @XmlElement is given, so the field
    // must stay named querySwiftBICcodeGetCountryListResult to match the schema.
    protected String querySwiftBICcodeGetCountryListResult;

    /**
     * Gets the value of the querySwiftBICcodeGetCountryListResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getQuerySwiftBICcodeGetCountryListResult() {
        // Null means the reply left out the result element; nothing here parses any structure
        // inside the string.
        return querySwiftBICcodeGetCountryListResult;
    }

    /**
     * Sets the value of the querySwiftBICcodeGetCountryListResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setQuerySwiftBICcodeGetCountryListResult(String value) {
        // Stores the value unchanged, with no parsing or checks.
        this.querySwiftBICcodeGetCountryListResult = value;
    }

}

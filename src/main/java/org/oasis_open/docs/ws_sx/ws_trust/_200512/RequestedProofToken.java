/*
 * Wraps a single arbitrary XML element, the proof token, so that JAXB can carry it as a raw DOM
 * element inside a RequestedProofToken element. The getter and setter only read and replace that
 * one field.
 */
package org.oasis_open.docs.ws_sx.ws_trust._200512;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * In a response of an issue or renew, the Proof Token shall be a child of a
 * RequestedProofToken element. In a response of a validate, the Proof Token
 * shall be a child of a RequestedUnattachedReference element.
 * 
 * <p>Java class for RequestedProofTokenType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RequestedProofTokenType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;any/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestedProofTokenType", propOrder = {
    "any"
})
@XmlRootElement(name = "RequestedProofToken")
public class RequestedProofToken {

    /**
     * The Proof Token itself, which is free xml
     * 
     */
    @XmlAnyElement
    protected Element any;

    /**
     * Gets the value of the any property.
     * 
     * @return
     *     possible object is
     *     {@link Element }
     *     
     */
    public Element getAny() {
        // Returns null until a value is set or unmarshalled; the element comes back as stored, so
        // changing it changes this object's content.
        return any;
    }

    /**
     * Sets the value of the any property.
     * 
     * @param value
     *     allowed object is
     *     {@link Element }
     *     
     */
    public void setAny(Element value) {
        // Replaces any earlier element outright, and passing null clears the token.
        this.any = value;
    }

}

/*
 * Wraps the issued token as one raw DOM element so that JAXB can place it inside a
 * RequestedSecurityToken element. Nothing parses the token; the accessors only read and replace
 * the single field.
 */
package org.oasis_open.docs.ws_sx.ws_trust._200512;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * In a response of an issue, renew, cancel or validate, the Token shall be a
 * child of a RequestedSecurityToken element.
 * 
 * <p>Java class for RequestedSecurityTokenType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RequestedSecurityTokenType"&gt;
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
@XmlType(name = "RequestedSecurityTokenType", propOrder = {
    "any"
})
@XmlRootElement(name = "RequestedSecurityToken")
public class RequestedSecurityToken {

    /**
     * The token itself, which is free xml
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
        // Gives back the stored element itself, or null if none has been set or unmarshalled.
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
        // Overwrites the previous token; null removes it.
        this.any = value;
    }

}

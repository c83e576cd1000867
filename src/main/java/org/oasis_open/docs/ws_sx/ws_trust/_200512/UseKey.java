/*
 * Binds the key material for a request as one raw DOM element, plus an optional Sig attribute, for
 * JAXB. Unmarshalling fills the two fields directly; the getters and setters only read and replace
 * them, and no key content is parsed or checked.
 */
package org.oasis_open.docs.ws_sx.ws_trust._200512;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * In a request of an issue, the key material (shared secret or public key) shall
 * be a child of a UseKey element. In a request of a renew, validate or cancel,
 * the shared secret or public key (which matches with a proof-of-possession
 * token) shall be a child of a OnBehalfOf element.
 * 
 * The value of the UseKey might be used to construct the
 * ds:KeyInfo/wsse:SecurityTokenReference element. The ds:KeyInfo may also be
 * supplied as part of the domain specific content.
 * 
 * <p>Java class for UseKeyType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UseKeyType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;any/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="Sig" type="{http://www.w3.org/2001/XMLSchema}anyURI" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UseKeyType", propOrder = {
    "any"
})
@XmlRootElement(name = "UseKey")
public class UseKey {

    // The key material is held as a single unparsed element, so its meaning is left to whoever
    // reads it.
    @XmlAnyElement
    protected Element any;
    // Holds the Sig URI as plain text, with no syntax check.
    @XmlAttribute(name = "Sig")
    @XmlSchemaType(name = "anyURI")
    protected String sig;

    /**
     * Gets the value of the any property.
     * 
     * @return
     *     possible object is
     *     {@link Element }
     *     
     */
    public Element getAny() {
        // Returns null until key material is set or unmarshalled; the element comes back as
        // stored, not as a copy made here.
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
        // Replaces any earlier key material, and null clears it.
        this.any = value;
    }

    /**
     * Gets the value of the sig property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSig() {
        return sig;
    }

    /**
     * Sets the value of the sig property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSig(String value) {
        // A null value means no Sig attribute is written when marshalling.
        this.sig = value;
    }

}

/*
 * JAXB wrapper for the reply to post: the postResponse root element is unmarshalled into this
 * class, and its single return element, a TAck, becomes the value GenericAsync.post returns.
 */
package be.obdavio.nip.async.generic;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="return" type="{urn:be:cin:nip:async:generic}TAck"/>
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
    "_return"
})
@XmlRootElement(name = "postResponse", namespace = "urn:be:cin:nip:async:generic")
public class PostResponse {

    // Named _return because return is a Java keyword; propOrder refers to this field name while
    // the XML element stays return. Nothing in the setter enforces required, so null can be
    // stored.
    @XmlElement(name = "return", required = true)
    protected TAck _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link TAck }
     *     
     */
    public TAck getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link TAck }
     *     
     */
    public void setReturn(TAck value) {
        this._return = value;
    }

}

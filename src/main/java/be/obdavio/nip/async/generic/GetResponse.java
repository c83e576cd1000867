/*
 * JAXB wrapper for the reply to the get operation: the getResponse element is unmarshalled into
 * this class, and GenericAsync.get hands the caller the Responses held in its return element.
 */
package be.obdavio.nip.async.generic;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="getResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{urn:be:cin:nip:async:generic}Responses"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getResponse", propOrder = {
    "_return"
})
@XmlRootElement(name = "getResponse", namespace = "urn:be:cin:nip:async:generic")
public class GetResponse {

    // The field is named _return because return is a Java keyword; the annotation maps it back to
    // the element name return, and propOrder must use the field name. required=true is not checked
    // by the setter, so null can be stored.
    @XmlElement(name = "return", required = true)
    protected Responses _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link Responses }
     *     
     */
    public Responses getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link Responses }
     *     
     */
    public void setReturn(Responses value) {
        this._return = value;
    }

}

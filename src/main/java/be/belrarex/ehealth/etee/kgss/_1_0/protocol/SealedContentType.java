/*
 * Wraps one base64Binary element as a byte array, and serves as the payload type of all four KGSS
 * request and response messages. JAXB decodes the base64 text into bytes on unmarshal and encodes
 * them on marshal.
 */
package be.belrarex.ehealth.etee.kgss._1_0.protocol;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SealedContentType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <p>
 *
 * <pre>
 * &lt;complexType name="SealedContentType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SealedContent" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SealedContentType", propOrder = {
    "sealedContent"
})
public class SealedContentType {

    // Holds raw bytes; the base64 form exists only in the XML.
    @XmlElement(name = "SealedContent", required = true)
    protected byte[] sealedContent;

    /**
     * Gets the value of the sealedContent property.
     *
     * @return possible object is byte[]
     */
    public byte[] getSealedContent() {
        // Returns the internal array itself, so changing its contents changes what this object
        // will marshal.
        return sealedContent;
    }

    /**
     * Sets the value of the sealedContent property.
     *
     * @param value
     *            allowed object is byte[]
     *
     */
    public void setSealedContent(byte[] value) {
        // Keeps the caller's array without copying.
        this.sealedContent = value;
    }

}

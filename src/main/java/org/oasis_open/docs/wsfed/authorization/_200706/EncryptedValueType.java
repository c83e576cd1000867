/*
 * Binds an encrypted claim value, an xmlenc EncryptedData element plus an optional
 * DecryptionCondition URI, for JAXB. The accessors only read and replace the two fields, and no
 * decryption or checking happens here.
 */
package org.oasis_open.docs.wsfed.authorization._200706;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import org.w3._2001._04.xmlenc_.EncryptedData;

/**
 * <p>Java class for EncryptedValueType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EncryptedValueType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://www.w3.org/2001/04/xmlenc#}EncryptedData"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="DecryptionCondition" type="{http://www.w3.org/2001/XMLSchema}anyURI" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptedValueType", propOrder = {
    "encryptedData"
})
public class EncryptedValueType {

    // The namespace is given explicitly because EncryptedData belongs to the XML Encryption
    // namespace, not this package's default one.
    @XmlElement(name = "EncryptedData", namespace = "http://www.w3.org/2001/04/xmlenc#", required = true)
    protected EncryptedData encryptedData;
    // Kept as plain text with no URI check; null means the attribute is left out.
    @XmlAttribute(name = "DecryptionCondition")
    @XmlSchemaType(name = "anyURI")
    protected String decryptionCondition;

    /**
     * Gets the value of the encryptedData property.
     * 
     * @return
     *     possible object is
     *     {@link EncryptedData }
     *     
     */
    public EncryptedData getEncryptedData() {
        return encryptedData;
    }

    /**
     * Sets the value of the encryptedData property.
     * 
     * @param value
     *     allowed object is
     *     {@link EncryptedData }
     *     
     */
    public void setEncryptedData(EncryptedData value) {
        // Replaces the encrypted payload as given, and null leaves the required element unset.
        this.encryptedData = value;
    }

    /**
     * Gets the value of the decryptionCondition property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDecryptionCondition() {
        return decryptionCondition;
    }

    /**
     * Sets the value of the decryptionCondition property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDecryptionCondition(String value) {
        // Stores the condition URI without checking it.
        this.decryptionCondition = value;
    }

}

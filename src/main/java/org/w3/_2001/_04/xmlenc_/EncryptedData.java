/*
 * JAXB binding of the EncryptedData root element. It has one required CipherData child, plus
 * optional Id and Type attributes kept as strings. CipherData is a nested type that holds the
 * encrypted bytes in a CipherValue element. This package's ObjectFactory creates empty
 * EncryptedData instances.
 */
package org.w3._2001._04.xmlenc_;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptedDataType", propOrder = {"cipherData"})
@XmlRootElement(name = "EncryptedData")
public class EncryptedData {

    // Required in the mapping, yet the field is null until setCipherData is called.
    @XmlElement(name = "CipherData", required = true)
    protected EncryptedData.CipherData cipherData;

    @XmlAttribute(name = "Id")
    protected String id;

    @XmlAttribute(name = "Type")
    protected String type;

    public EncryptedData.CipherData getCipherData() {
        return cipherData;
    }

    public void setCipherData(EncryptedData.CipherData value) {
        this.cipherData = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    // Static so JAXB can create it without an enclosing EncryptedData. It is bound as the schema
    // type CipherDataType.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "CipherDataType", propOrder = {"cipherValue"})
    public static class CipherData {

        // JAXB maps a byte array to xs:base64Binary, so the bytes are written as base64 text and
        // decoded back when read.
        @XmlElement(name = "CipherValue")
        protected byte[] cipherValue;

        // Returns the stored array itself, so changes the caller makes to it alter this object's
        // content.
        public byte[] getCipherValue() {
            return cipherValue;
        }

        public void setCipherValue(byte[] value) {
            this.cipherValue = value;
        }

    }

}

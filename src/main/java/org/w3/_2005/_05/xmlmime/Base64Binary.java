/*
 * JAXB binding of an element whose text holds base64-encoded bytes, plus an optional contentType
 * attribute. JAXB encodes the byte array to base64 when writing and decodes it when reading.
 */
package org.w3._2005._05.xmlmime;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "base64Binary", propOrder = {"value"})
public class Base64Binary {

    // Returns and accepts the array itself, with no copy made in either direction.
    @XmlValue
    protected byte[] value;

    // The contentType is kept as an unparsed string and is null when the attribute is absent.
    @XmlAttribute(name = "contentType")
    protected String contentType;

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String value) {
        this.contentType = value;
    }

}

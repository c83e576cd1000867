/*
 * JAXB binding of an XML element whose text content is binary data, with ContentType and
 * ContentEncoding carried as attributes. JAXB's default mapping writes the byte array as base64
 * text. Field access means JAXB reads and writes the three fields directly.
 */
package be.obdavio.types.v1_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Blob", propOrder = {"value"})
public class Blob {

    @XmlValue
    protected byte[] value;

    @XmlAttribute(name = "ContentType")
    protected String contentType;

    @XmlAttribute(name = "ContentEncoding")
    protected String contentEncoding;

    // Returns the stored array itself, not a copy, so a caller's changes to it show in this
    // object.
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

    public String getContentEncoding() {
        return contentEncoding;
    }

    public void setContentEncoding(String value) {
        this.contentEncoding = value;
    }

}

/*
 * Describes a link element with raw bytes as its text content and four attributes: a required TYPE
 * code, an optional MEDIATYPE code, and SIZE and URL strings. JAXB binds the fields directly, so
 * each setter stores its argument unchanged.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "lnkType", propOrder = {"value"})
public class LnkType {

    // JAXB writes and reads a byte[] bound as XmlValue as base64 text. The getter returns the
    // stored array itself, so changes made to that array show up in the object.
    @XmlValue
    protected byte[] value;

    @XmlAttribute(name = "TYPE", required = true)
    protected CDLNKvalues type;

    @XmlAttribute(name = "MEDIATYPE")
    protected CDMEDIATYPEvalues mediatype;

    // SIZE is kept as a string; nothing here parses it or checks that it is a number.
    @XmlAttribute(name = "SIZE")
    protected String size;

    @XmlAttribute(name = "URL")
    protected String url;

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public CDLNKvalues getTYPE() {
        return type;
    }

    public void setTYPE(CDLNKvalues value) {
        this.type = value;
    }

    public CDMEDIATYPEvalues getMEDIATYPE() {
        return mediatype;
    }

    public void setMEDIATYPE(CDMEDIATYPEvalues value) {
        this.mediatype = value;
    }

    public String getSIZE() {
        return size;
    }

    public void setSIZE(String value) {
        this.size = value;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String value) {
        this.url = value;
    }

}

/*
 * Request bean that adds a required Detail payload and an optional Xades payload to the fields it
 * inherits from RequestType.
 */
package be.belrarex.ehealth.globalmedicalfile.protocol.v1;

import be.belrarex.ehealth.commons.protocol.v1.RequestType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * JAXB writes the inherited RequestType properties first, then Detail and Xades in the order
 * propOrder sets.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SendRequestType", propOrder = {"detail", "xades"})
public class SendRequestType extends RequestType {

    @XmlElement(name = "Detail", required = true)
    protected byte[] detail;

    @XmlElement(name = "Xades")
    protected byte[] xades;

    public byte[] getDetail() {
        return detail;
    }

    // Keeps a reference to the caller's array; it makes no copy.
    public void setDetail(byte[] value) {
        this.detail = value;
    }

    public byte[] getXades() {
        return xades;
    }

    public void setXades(byte[] value) {
        this.xades = value;
    }

}

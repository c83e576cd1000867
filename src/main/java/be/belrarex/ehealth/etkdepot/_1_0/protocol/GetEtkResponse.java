/*
 * Binds the root element GetEtkResponse, which carries one binary ETK payload that JAXB reads and
 * writes directly through the field.
 */
package be.belrarex.ehealth.etkdepot._1_0.protocol;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"etk"})
@XmlRootElement(name = "GetEtkResponse")
public class GetEtkResponse {

    // JAXB writes this byte array as base64 text, and a null value leaves the ETK element out of
    // the output.
    @XmlElement(name = "ETK")
    protected byte[] etk;

    public byte[] getEtk() {
        return etk;
    }

    public void setEtk(byte[] value) {
        this.etk = value;
    }

}

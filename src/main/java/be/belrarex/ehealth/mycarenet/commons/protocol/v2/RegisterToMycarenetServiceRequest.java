/*
 * Top-level request element that extends the commons v2 RequestType with a single required binary
 * Detail element.
 */
package be.belrarex.ehealth.mycarenet.commons.protocol.v2;

import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.RequestType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * XmlRootElement lets this class be marshalled directly as a document root. The inherited
 * RequestType fields are written before Detail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegisterToMycarenetServiceRequestType", propOrder = {"detail"})
@XmlRootElement(name = "RegisterToMycarenetServiceRequest")
public class RegisterToMycarenetServiceRequest extends RequestType {

    @XmlElement(name = "Detail", required = true)
    protected byte[] detail;

    public byte[] getDetail() {
        return detail;
    }

    // Stores a reference to the caller's array; it makes no copy.
    public void setDetail(byte[] value) {
        this.detail = value;
    }

}

/*
 * JAXB bean carrying a required Detail byte payload and an optional XadesT byte payload, written
 * as base64 in that order.
 */
package be.belrarex.ehealth.mycarenet.commons.protocol.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseReturnType", propOrder = {"detail", "xadesT"})
public class ResponseReturnType {

    @XmlElement(name = "Detail", required = true)
    protected byte[] detail;

    // Left null, it produces no XadesT element.
    @XmlElement(name = "XadesT")
    protected byte[] xadesT;

    public byte[] getDetail() {
        return detail;
    }

    public void setDetail(byte[] value) {
        this.detail = value;
    }

    // Returns the stored array directly, so the caller shares it with this object.
    public byte[] getXadesT() {
        return xadesT;
    }

    public void setXadesT(byte[] value) {
        this.xadesT = value;
    }

}

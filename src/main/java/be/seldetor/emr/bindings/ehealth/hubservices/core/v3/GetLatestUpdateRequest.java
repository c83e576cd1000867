/*
 * A root request element that carries only a request header; unlike most requests here, it has no
 * selection element.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetLatestUpdateRequestType", propOrder = {"request"})
@XmlRootElement(name = "GetLatestUpdateRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class GetLatestUpdateRequest {

    // Required only for schema generation; the setter accepts null and a null value is omitted
    // when marshalling.
    @XmlElement(required = true)
    protected RequestType request;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

}

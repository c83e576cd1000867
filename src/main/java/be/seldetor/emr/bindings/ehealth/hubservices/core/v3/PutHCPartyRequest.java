/*
 * Root request that sends the shared request header followed by a care-party record from the
 * schema package, bound to XML by JAXB through its fields.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Element order comes from propOrder rather than from field order, so renaming either field also
 * means updating this list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PutHCPartyRequestType", propOrder = {"request", "hcparty"})
@XmlRootElement(name = "PutHCPartyRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class PutHCPartyRequest {

    @XmlElement(required = true)
    protected RequestType request;

    // Required in the schema only; a null value is omitted when marshalled rather than raising an
    // error.
    @XmlElement(required = true)
    protected HcpartyType hcparty;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

    public HcpartyType getHcparty() {
        return hcparty;
    }

    public void setHcparty(HcpartyType value) {
        this.hcparty = value;
    }

}

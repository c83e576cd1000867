/*
 * Root request that pairs the shared request header with a therapeutic-link record, read and
 * written by JAXB through its fields.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * propOrder decides element order, request then therapeuticlink; the lower-case field name is also
 * the element name, since no name override is given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PutTherapeuticLinkRequestType", propOrder = {"request", "therapeuticlink"})
@XmlRootElement(name = "PutTherapeuticLinkRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class PutTherapeuticLinkRequest {

    @XmlElement(required = true)
    protected RequestType request;

    // Required only shapes the schema; a null link is omitted when marshalled rather than
    // rejected.
    @XmlElement(required = true)
    protected TherapeuticLinkType therapeuticlink;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

    public TherapeuticLinkType getTherapeuticlink() {
        return therapeuticlink;
    }

    public void setTherapeuticlink(TherapeuticLinkType value) {
        this.therapeuticlink = value;
    }

}

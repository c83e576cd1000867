/*
 * A root request element pairing a request header with a consent selection for a care party,
 * written in that order. JAXB reads the fields directly, so the accessors matter only to Java
 * callers.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetHCPartyConsentRequestType", propOrder = {"request", "select"})
@XmlRootElement(name = "GetHCPartyConsentRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class GetHCPartyConsentRequest {

    @XmlElement(required = true)
    protected RequestType request;

    // The select type here differs from the ones used by the patient and therapeutic-link
    // requests; required affects only the generated schema, and the setter accepts null.
    @XmlElement(required = true)
    protected SelectGetHCPartyConsentType select;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

    public SelectGetHCPartyConsentType getSelect() {
        return select;
    }

    public void setSelect(SelectGetHCPartyConsentType value) {
        this.select = value;
    }

}

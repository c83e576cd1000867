/*
 * A root request element that carries a request header followed by a header of the message type,
 * marshalled in that order under the namespace set on the root annotation. JAXB binds the fields
 * directly, so the accessors serve only Java code.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeclareTransactionRequestType", propOrder = {"request", "kmehrheader"})
@XmlRootElement(name = "DeclareTransactionRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class DeclareTransactionRequest {

    // Both elements are required only in the schema sense: the setters take null, and a null field
    // is left out when marshalling.
    @XmlElement(required = true)
    protected RequestType request;

    @XmlElement(required = true)
    protected Kmehrmessage kmehrheader;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

    public Kmehrmessage getKmehrheader() {
        return kmehrheader;
    }

    public void setKmehrheader(Kmehrmessage value) {
        this.kmehrheader = value;
    }

}

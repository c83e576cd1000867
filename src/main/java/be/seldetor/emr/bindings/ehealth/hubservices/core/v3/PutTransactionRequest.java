/*
 * Root request that sends the shared request header together with a complete message from the
 * schema package, bound to XML by JAXB through its fields.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The element names come from the field names, request and kmehrmessage, in the order propOrder
 * gives; renaming a field changes the XML or breaks context creation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PutTransactionRequestType", propOrder = {"request", "kmehrmessage"})
@XmlRootElement(name = "PutTransactionRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class PutTransactionRequest {

    @XmlElement(required = true)
    protected RequestType request;

    // The nested message is bound by its own class's annotations; required here is not checked, so
    // a null value is simply omitted.
    @XmlElement(required = true)
    protected Kmehrmessage kmehrmessage;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

    public Kmehrmessage getKmehrmessage() {
        return kmehrmessage;
    }

    public void setKmehrmessage(Kmehrmessage value) {
        this.kmehrmessage = value;
    }

}

/*
 * Root request that sends the shared request header with a transaction description made of
 * identifiers, codes and an optional author, bound to XML by JAXB.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * propOrder places request before transaction; both names must match the fields exactly, or
 * creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestPublicationRequestType", propOrder = {"request", "transaction"})
@XmlRootElement(name = "RequestPublicationRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class RequestPublicationRequest {

    @XmlElement(required = true)
    protected RequestType request;

    // Typed as the base transaction structure, whose id and cd lists are created lazily; required
    // here is not enforced when marshalling.
    @XmlElement(required = true)
    protected TransactionBaseType transaction;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

    public TransactionBaseType getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionBaseType value) {
        this.transaction = value;
    }

}

package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A root request element that writes access rights: a request header followed by a transaction
 * access list, marshalled in that order. The list has the same type that GetAccessRightResponse
 * returns.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PutAccessRightRequestType", propOrder = {"request", "accessright"})
@XmlRootElement(name = "PutAccessRightRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class PutAccessRightRequest {

    @XmlElement(required = true)
    protected RequestType request;

    // The element is named accessright and holds the same transaction access list type that
    // GetAccessRightResponse returns as accessrightlist. required is schema metadata only, so the
    // setter accepts null.
    @XmlElement(required = true)
    protected TransactionAccessListType accessright;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

    public TransactionAccessListType getAccessright() {
        return accessright;
    }

    public void setAccessright(TransactionAccessListType value) {
        this.accessright = value;
    }

}

/*
 * Root request that sends the shared request header with a selection of what to revoke, read and
 * written by JAXB through its fields.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The element names request and select come from the field names, in propOrder sequence; renaming
 * a field changes the XML contract.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevokeTransactionRequestType", propOrder = {"request", "select"})
@XmlRootElement(name = "RevokeTransactionRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class RevokeTransactionRequest {

    @XmlElement(required = true)
    protected RequestType request;

    // Required is not enforced at runtime; a null selection is left out of the marshalled XML.
    @XmlElement(required = true)
    protected SelectRevokeTransactionType select;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

    public SelectRevokeTransactionType getSelect() {
        return select;
    }

    public void setSelect(SelectRevokeTransactionType value) {
        this.select = value;
    }

}

/*
 * Root response that returns a response header, an acknowledgement and, optionally, the
 * identifiers of a transaction, all mapped to XML by JAXB through fields.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The three elements are written in the propOrder sequence, with transaction last, whatever order
 * the fields are declared in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PutTransactionResponseType", propOrder = {"response", "acknowledge", "transaction"})
@XmlRootElement(name = "PutTransactionResponse", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class PutTransactionResponse {

    @XmlElement(required = true)
    protected ResponseType response;

    @XmlElement(required = true)
    protected AcknowledgeType acknowledge;

    // Unlike the other two fields this is not marked required, so callers reading a response must
    // allow for null when the element is absent, and leaving it null omits it on output.
    protected TransactionIdType transaction;

    public ResponseType getResponse() {
        return response;
    }

    public void setResponse(ResponseType value) {
        this.response = value;
    }

    public AcknowledgeType getAcknowledge() {
        return acknowledge;
    }

    public void setAcknowledge(AcknowledgeType value) {
        this.acknowledge = value;
    }

    public TransactionIdType getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionIdType value) {
        this.transaction = value;
    }

}

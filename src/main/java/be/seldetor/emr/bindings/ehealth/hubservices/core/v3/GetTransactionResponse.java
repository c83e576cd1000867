/*
 * A root response element returning a response header, an acknowledgement and an optional message
 * body of the message type, in that element order.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetTransactionResponseType", propOrder = {"response", "acknowledge", "kmehrmessage"})
@XmlRootElement(name = "GetTransactionResponse", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class GetTransactionResponse {

    // Required in the schema sense only; incoming XML without either element leaves the field
    // null.
    @XmlElement(required = true)
    protected ResponseType response;

    @XmlElement(required = true)
    protected AcknowledgeType acknowledge;

    // Field access binds this unannotated field as element kmehrmessage. It is not required, so
    // null means the element is absent, both when reading and when writing.
    protected Kmehrmessage kmehrmessage;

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

    public Kmehrmessage getKmehrmessage() {
        return kmehrmessage;
    }

    public void setKmehrmessage(Kmehrmessage value) {
        this.kmehrmessage = value;
    }

}

/*
 * Root response made of a response header and an acknowledgement, bound to XML by JAXB directly
 * through its fields.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Because access is by field, validation or defaults placed in the setters would not run when JAXB
 * unmarshals a message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PutPatientResponseType", propOrder = {"response", "acknowledge"})
@XmlRootElement(name = "PutPatientResponse", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class PutPatientResponse {

    @XmlElement(required = true)
    protected ResponseType response;

    // Not enforced at runtime: a null acknowledgement is left out of the marshalled XML.
    @XmlElement(required = true)
    protected AcknowledgeType acknowledge;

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

}

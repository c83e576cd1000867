/*
 * A root response element that returns a response header, an acknowledgement and an optional
 * patient of the person type, marshalled in that order.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.PersonType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetPatientResponseType", propOrder = {"response", "acknowledge", "patient"})
@XmlRootElement(name = "GetPatientResponse", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class GetPatientResponse {

    // Required in the schema sense only; nothing in this class stops either header field from
    // being null.
    @XmlElement(required = true)
    protected ResponseType response;

    @XmlElement(required = true)
    protected AcknowledgeType acknowledge;

    // With no annotation, field access still binds this field as element patient. It is optional,
    // so it is omitted when null and reads back null when the element is absent.
    protected PersonType patient;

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

    public PersonType getPatient() {
        return patient;
    }

    public void setPatient(PersonType value) {
        this.patient = value;
    }

}

/*
 * Root request that carries the shared request header followed by a person record describing the
 * patient, mapped to XML by JAXB.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.PersonType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * propOrder puts request before patient in the output; each listed name must match a field, or
 * creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PutPatientRequestType", propOrder = {"request", "patient"})
@XmlRootElement(name = "PutPatientRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class PutPatientRequest {

    @XmlElement(required = true)
    protected RequestType request;

    // The schema type is the generic person type; required is not checked at runtime, so a null
    // value just drops the element.
    @XmlElement(required = true)
    protected PersonType patient;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

    public PersonType getPatient() {
        return patient;
    }

    public void setPatient(PersonType value) {
        this.patient = value;
    }

}

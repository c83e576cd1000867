/*
 * A root request element that asks for a patient: a request header, then a patient selection of
 * this operation's own type, written in propOrder sequence.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetPatientRequestType", propOrder = {"request", "select"})
@XmlRootElement(name = "GetPatientRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class GetPatientRequest {

    @XmlElement(required = true)
    protected RequestType request;

    // required here shapes only the schema; the setter accepts null, and a null select is simply
    // not marshalled.
    @XmlElement(required = true)
    protected SelectGetPatientType select;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

    public SelectGetPatientType getSelect() {
        return select;
    }

    public void setSelect(SelectGetPatientType value) {
        this.select = value;
    }

}

/*
 * A root request element that sends a request header followed by a patient-consent selection,
 * marshalled in that order under the root annotation's namespace.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetPatientConsentRequestType", propOrder = {"request", "select"})
@XmlRootElement(name = "GetPatientConsentRequest", namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class GetPatientConsentRequest {

    @XmlElement(required = true)
    protected RequestType request;

    // Its type is specific to patient consent. required affects only the generated schema, so the
    // setter stores null without complaint, and the element is then omitted.
    @XmlElement(required = true)
    protected SelectGetPatientConsentType select;

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

    public SelectGetPatientConsentType getSelect() {
        return select;
    }

    public void setSelect(SelectGetPatientConsentType value) {
        this.select = value;
    }

}

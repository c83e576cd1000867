/*
 * JAXB binding for the protocol Response root element: ResponseID is a required attribute,
 * InResponseTo an optional one, and every child element lands in one list. That list is filled by
 * JAXB through @XmlAnyElement and is read or extended through getAssertions.
 */
package be.seldetor.emr.bindings.oasis.saml.protocol.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseType", propOrder = {"assertions"})
@XmlRootElement(name = "Response")
public class Response {

    @XmlAttribute(name = "ResponseID", required = true)
    protected String responseID;

    @XmlAttribute(name = "InResponseTo")
    protected String inResponseTo;

    // lax = true makes JAXB unmarshal a child into its bound object when the context knows that
    // element; otherwise it is kept as a DOM element, so the list holds mixed object types.
    @XmlAnyElement(lax = true)
    protected List<Object> assertions;

    public String getResponseID() {
        return responseID;
    }

    public void setResponseID(String value) {
        this.responseID = value;
    }

    public String getInResponseTo() {
        return inResponseTo;
    }

    public void setInResponseTo(String value) {
        this.inResponseTo = value;
    }

    // An absent list is created empty on first access, so this never returns null.
    public List<Object> getAssertions() {
        if (assertions == null) {
            assertions = new ArrayList<>();
        }
        return this.assertions;
    }

}

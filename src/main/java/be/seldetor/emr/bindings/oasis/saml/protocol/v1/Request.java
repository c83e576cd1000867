/*
 * JAXB binding for the protocol Request root element: a required RequestID attribute and a list of
 * AssertionArtifact elements. The list has no setter; callers fill the live list that
 * getAssertionArtifacts returns.
 */
package be.seldetor.emr.bindings.oasis.saml.protocol.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestType", propOrder = {"assertionArtifacts"})
@XmlRootElement(name = "Request")
public class Request {

    @XmlAttribute(name = "RequestID", required = true)
    protected String requestID;

    @XmlElement(name = "AssertionArtifact")
    protected List<String> assertionArtifacts;

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String value) {
        this.requestID = value;
    }

    // Returns the field itself, so additions go straight into what is marshalled; an absent list
    // becomes an empty one rather than null.
    public List<String> getAssertionArtifacts() {
        if (assertionArtifacts == null) {
            assertionArtifacts = new ArrayList<>();
        }
        return this.assertionArtifacts;
    }

}

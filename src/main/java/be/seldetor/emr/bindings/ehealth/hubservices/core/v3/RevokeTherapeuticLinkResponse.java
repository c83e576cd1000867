/*
 * Carries the reply to a therapeutic-link revocation. JAXB reads a RevokeTherapeuticLinkResponse
 * root element from the protocol/v3 namespace into the two fields below and writes them back as
 * response then acknowledge. Field access means JAXB bypasses the getters and setters, so logic
 * added to them would not run during unmarshalling.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RevokeTherapeuticLinkResponseType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="RevokeTherapeuticLinkResponseType">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}response"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}acknowledge"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "RevokeTherapeuticLinkResponseType",
        propOrder = {"response", "acknowledge"})
@XmlRootElement(
        name = "RevokeTherapeuticLinkResponse",
        namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class RevokeTherapeuticLinkResponse {

    // Declared required, yet JAXB marshals a null here by leaving the element out unless schema
    // validation is switched on.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected ResponseType response;

    // The namespace is given explicitly as core/v3, the same as the package default, so the
    // element stays qualified under it.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected AcknowledgeType acknowledge;

    /**
     * Gets the value of the response property.
     *
     * @return possible object is
     * {@link ResponseType }
     */
    public ResponseType getResponse() {
        return response;
    }

    /**
     * Sets the value of the response property.
     *
     * @param value allowed object is
     *              {@link ResponseType }
     */
    public void setResponse(ResponseType value) {
        // Replaces the reference without copying; passing null removes the element from the next
        // marshalled output.
        this.response = value;
    }

    /**
     * Gets the value of the acknowledge property.
     *
     * @return possible object is
     * {@link AcknowledgeType }
     */
    public AcknowledgeType getAcknowledge() {
        return acknowledge;
    }

    /**
     * Sets the value of the acknowledge property.
     *
     * @param value allowed object is
     *              {@link AcknowledgeType }
     */
    public void setAcknowledge(AcknowledgeType value) {
        // Setter order does not matter, since propOrder alone fixes where acknowledge is written.
        this.acknowledge = value;
    }

}

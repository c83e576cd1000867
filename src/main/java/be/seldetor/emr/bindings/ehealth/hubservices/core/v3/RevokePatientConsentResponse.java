/*
 * Holds the reply to a patient-consent revocation as a JAXB-bound root element. Unmarshalling a
 * RevokePatientConsentResponse element in the protocol/v3 namespace fills the response and
 * acknowledge fields directly, and marshalling writes them back in that order. The root element
 * sits in protocol/v3 while both children are in core/v3.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RevokePatientConsentResponseType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="RevokePatientConsentResponseType">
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
        name = "RevokePatientConsentResponseType",
        propOrder = {"response", "acknowledge"})
@XmlRootElement(
        name = "RevokePatientConsentResponse",
        namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class RevokePatientConsentResponse {

    // Written first because of propOrder. The required flag only shapes the schema, so a null
    // value is omitted on marshal rather than rejected.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected ResponseType response;

    // Second child element; it follows response on the wire whatever order the setters were called
    // in.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected AcknowledgeType acknowledge;

    /**
     * Gets the value of the response property.
     *
     * @return possible object is
     * {@link ResponseType }
     */
    public ResponseType getResponse() {
        // Returns the stored reference, which is null until it is set or unmarshalled.
        return response;
    }

    /**
     * Sets the value of the response property.
     *
     * @param value allowed object is
     *              {@link ResponseType }
     */
    public void setResponse(ResponseType value) {
        this.response = value;
    }

    /**
     * Gets the value of the acknowledge property.
     *
     * @return possible object is
     * {@link AcknowledgeType }
     */
    public AcknowledgeType getAcknowledge() {
        // Null when the acknowledge element was absent from the input.
        return acknowledge;
    }

    /**
     * Sets the value of the acknowledge property.
     *
     * @param value allowed object is
     *              {@link AcknowledgeType }
     */
    public void setAcknowledge(AcknowledgeType value) {
        this.acknowledge = value;
    }

}

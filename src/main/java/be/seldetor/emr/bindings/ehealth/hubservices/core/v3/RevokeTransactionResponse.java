/*
 * Binds the reply to a transaction revocation, read from and written as a
 * RevokeTransactionResponse root element in the protocol/v3 namespace. Its two children live in
 * core/v3 and are always emitted response first, then acknowledge, as fixed by propOrder. The
 * accessors only read and replace the fields that JAXB fills directly.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RevokeTransactionResponseType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="RevokeTransactionResponseType">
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
        name = "RevokeTransactionResponseType",
        propOrder = {"response", "acknowledge"})
@XmlRootElement(
        name = "RevokeTransactionResponse",
        namespace = "http://www.ehealth.belrarex.be/hubservices/protocol/v3")
public class RevokeTransactionResponse {

    // A missing response element in the input leaves this field null instead of failing
    // unmarshalling.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected ResponseType response;

    // Same rule as response: required in the schema, but not enforced by the binding itself.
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
        this.response = value;
    }

    /**
     * Gets the value of the acknowledge property.
     *
     * @return possible object is
     * {@link AcknowledgeType }
     */
    public AcknowledgeType getAcknowledge() {
        // Gives back the live object, so changes to it show up in the next marshal.
        return acknowledge;
    }

    /**
     * Sets the value of the acknowledge property.
     *
     * @param value allowed object is
     *              {@link AcknowledgeType }
     */
    public void setAcknowledge(AcknowledgeType value) {
        // No check is made on the value, and null is accepted.
        this.acknowledge = value;
    }

}

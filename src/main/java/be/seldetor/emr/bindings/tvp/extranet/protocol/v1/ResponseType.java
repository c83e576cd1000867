/*
 * Holds the header fields that every response carries: a mandatory status, an optional request id
 * and a mandatory correlation id, in that XML order. VerifyDataAvailabilityResponse extends this
 * class, so unmarshalling that element fills these fields first and then the subtype's own.
 */
package be.seldetor.emr.bindings.tvp.extranet.protocol.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ResponseType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="ResponseType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Status" type="{urn:be:mijntvp:emd:protocol:v1}StatusType"/&gt;
 *         &lt;element name="RequestId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="CorrelationId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseType", propOrder = {
        "status",
        "requestId",
        "correlationId"
})
@XmlSeeAlso({
        // Registers the response subtype with any JAXB context built from this class.
        VerifyDataAvailabilityResponse.class
})
public class ResponseType {

    // Required by the schema; null here means the element was absent.
    @XmlElement(name = "Status", required = true)
    protected StatusType status;
    // Optional, so this field may stay null after unmarshalling.
    @XmlElement(name = "RequestId")
    protected String requestId;
    // Also required by the schema, unlike RequestId, which may be missing.
    @XmlElement(name = "CorrelationId", required = true)
    protected String correlationId;

    /**
     * Gets the value of the status property.
     *
     * @return possible object is  {@link StatusType }
     */
    public StatusType getStatus() {
        // May be null on a response object built by hand before its status is set.
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value allowed object is  {@link StatusType }
     */
    public void setStatus(StatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the requestId property.
     *
     * @return possible object is  {@link String }
     */
    public String getRequestId() {
        // Null when the response carries no RequestId element.
        return requestId;
    }

    /**
     * Sets the value of the requestId property.
     *
     * @param value allowed object is  {@link String }
     */
    public void setRequestId(String value) {
        this.requestId = value;
    }

    /**
     * Gets the value of the correlationId property.
     *
     * @return possible object is  {@link String }
     */
    public String getCorrelationId() {
        // Returns the value as received, with no parsing.
        return correlationId;
    }

    /**
     * Sets the value of the correlationId property.
     *
     * @param value allowed object is  {@link String }
     */
    public void setCorrelationId(String value) {
        // No validation is done; any string, including null, is stored.
        this.correlationId = value;
    }

}

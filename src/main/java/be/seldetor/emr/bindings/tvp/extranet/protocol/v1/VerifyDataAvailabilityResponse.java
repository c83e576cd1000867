/*
 * Result of the data-availability check: the inherited status and ids, then an SSIN, an
 * availability answer and a link. All three are optional, so a response may carry only its header.
 * JAXB fills the header fields from ResponseType first and these three after them, in propOrder.
 */
package be.seldetor.emr.bindings.tvp.extranet.protocol.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VerifyDataAvailabilityResponseType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="VerifyDataAvailabilityResponseType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{urn:be:mijntvp:emd:protocol:v1}ResponseType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SSIN" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="DataAvailable" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Link" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyDataAvailabilityResponseType", propOrder = {
        "ssin",
        "dataAvailable",
        "link"
})
@XmlRootElement(name = "VerifyDataAvailabilityResponse")
public class VerifyDataAvailabilityResponse
        extends ResponseType {

    // Separate from the request's SSIN field, because this class extends ResponseType, not the
    // request.
    @XmlElement(name = "SSIN")
    protected String ssin;
    // Mapped to DataAvailabilityType, whose constant names are the allowed string values.
    @XmlElement(name = "DataAvailable")
    @XmlSchemaType(name = "string")
    protected DataAvailabilityType dataAvailable;
    // Optional link kept as plain text; nothing here parses it as a URL.
    @XmlElement(name = "Link")
    protected String link;

    /**
     * Gets the value of the ssin property.
     *
     * @return possible object is  {@link String }
     */
    public String getSSIN() {
        // Null when the response omits SSIN.
        return ssin;
    }

    /**
     * Sets the value of the ssin property.
     *
     * @param value allowed object is  {@link String }
     */
    public void setSSIN(String value) {
        this.ssin = value;
    }

    /**
     * Gets the value of the dataAvailable property.
     *
     * @return possible object is  {@link DataAvailabilityType }
     */
    public DataAvailabilityType getDataAvailable() {
        // Check for null before comparing the result with the enum constants.
        return dataAvailable;
    }

    /**
     * Sets the value of the dataAvailable property.
     *
     * @param value allowed object is  {@link DataAvailabilityType }
     */
    public void setDataAvailable(DataAvailabilityType value) {
        // Setting null drops the DataAvailable element from marshalled output.
        this.dataAvailable = value;
    }

    /**
     * Gets the value of the link property.
     *
     * @return possible object is  {@link String }
     */
    public String getLink() {
        // Returned exactly as received.
        return link;
    }

    /**
     * Sets the value of the link property.
     *
     * @param value allowed object is  {@link String }
     */
    public void setLink(String value) {
        this.link = value;
    }

}

/*
 * Holds the header fields that every request carries: an optional request id plus identifiers of
 * the calling software. JAXB maps the fields directly and writes them in propOrder sequence, and
 * subclasses such as VerifyDataAvailabilityRequest append their own elements after these.
 * Instances are plain mutable holders whose setters accept any value, including null, so filling
 * the required element is up to the caller.
 */
package be.seldetor.emr.bindings.tvp.extranet.protocol.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RequestType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="RequestType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="RequestId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="SoftwareId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="SoftwareVendor" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="SoftwareProduct" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="SoftwareVersion" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestType", propOrder = {
        "requestId",
        "softwareId",
        "softwareVendor",
        "softwareProduct",
        "softwareVersion"
})
@XmlSeeAlso({
        // Lists the subclass so that a JAXB context built from this type also knows the request
        // subtype.
        VerifyDataAvailabilityRequest.class
})
public class RequestType {

    // Optional; when null, the element is left out of the XML.
    @XmlElement(name = "RequestId")
    protected String requestId;
    // Required by the schema, so callers should always set it before sending.
    @XmlElement(name = "SoftwareId", required = true)
    protected String softwareId;
    // Vendor, product and version are optional descriptive elements, each omitted when null.
    @XmlElement(name = "SoftwareVendor")
    protected String softwareVendor;
    @XmlElement(name = "SoftwareProduct")
    protected String softwareProduct;
    // Field names must stay equal to the propOrder entries, or JAXB rejects the class.
    @XmlElement(name = "SoftwareVersion")
    protected String softwareVersion;

    /**
     * Gets the value of the requestId property.
     *
     * @return possible object is  {@link String }
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Sets the value of the requestId property.
     *
     * @param value allowed object is  {@link String }
     */
    public void setRequestId(String value) {
        // Stores the reference as given, with no trimming or validation.
        this.requestId = value;
    }

    /**
     * Gets the value of the softwareId property.
     *
     * @return possible object is  {@link String }
     */
    public String getSoftwareId() {
        // Returns null until it is set, or when an unmarshalled request lacks this element.
        return softwareId;
    }

    /**
     * Sets the value of the softwareId property.
     *
     * @param value allowed object is  {@link String }
     */
    public void setSoftwareId(String value) {
        // Setting null here yields a request missing its one mandatory header element.
        this.softwareId = value;
    }

    /**
     * Gets the value of the softwareVendor property.
     *
     * @return possible object is  {@link String }
     */
    public String getSoftwareVendor() {
        return softwareVendor;
    }

    /**
     * Sets the value of the softwareVendor property.
     *
     * @param value allowed object is  {@link String }
     */
    public void setSoftwareVendor(String value) {
        this.softwareVendor = value;
    }

    /**
     * Gets the value of the softwareProduct property.
     *
     * @return possible object is  {@link String }
     */
    public String getSoftwareProduct() {
        return softwareProduct;
    }

    /**
     * Sets the value of the softwareProduct property.
     *
     * @param value allowed object is  {@link String }
     */
    public void setSoftwareProduct(String value) {
        this.softwareProduct = value;
    }

    /**
     * Gets the value of the softwareVersion property.
     *
     * @return possible object is  {@link String }
     */
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * Sets the value of the softwareVersion property.
     *
     * @param value allowed object is  {@link String }
     */
    public void setSoftwareVersion(String value) {
        // Every setter simply replaces its field, so the last call before marshalling wins.
        this.softwareVersion = value;
    }

}

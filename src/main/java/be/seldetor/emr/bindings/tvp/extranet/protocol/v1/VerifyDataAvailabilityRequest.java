/*
 * Request element for the data-availability check: the inherited header fields plus one required
 * SSIN string. As the root element, it is what the BARE-style operation puts directly in the SOAP
 * body.
 */
package be.seldetor.emr.bindings.tvp.extranet.protocol.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VerifyDataAvailabilityRequestType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="VerifyDataAvailabilityRequestType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{urn:be:mijntvp:emd:protocol:v1}RequestType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SSIN" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyDataAvailabilityRequestType", propOrder = {
        "ssin"
})
@XmlRootElement(name = "VerifyDataAvailabilityRequest")
public class VerifyDataAvailabilityRequest
        extends RequestType {

    // Written after the inherited header elements, as the extension sequence of the schema
    // requires.
    @XmlElement(name = "SSIN", required = true)
    protected String ssin;

    /**
     * Gets the value of the ssin property.
     *
     * @return possible object is  {@link String }
     */
    public String getSSIN() {
        // The getter and setter names keep the SSIN capitalization, unlike the field.
        return ssin;
    }

    /**
     * Sets the value of the ssin property.
     *
     * @param value allowed object is  {@link String }
     */
    public void setSSIN(String value) {
        // Stores the value as given, with no format check.
        this.ssin = value;
    }

}

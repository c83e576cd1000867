/*
 * Binds the GetKey response message returned by KgssPortType.getKey, as a root element that adds
 * one sealed payload to whatever EteeResponseType carries. Inherited content appears before
 * SealedKeyResponse in the XML because JAXB writes base-class properties first.
 */
package be.belrarex.ehealth.etee.kgss._1_0.protocol;

import be.belrarex.ehealth.etee.commons._1_0.etee.EteeResponseType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <p>
 *
 * <pre>
 * &lt;complexContent>
 *   &lt;extension base="{urn:be:fgov:ehealth:etee:commons:1_0:etee}EteeResponseType">
 *     &lt;sequence>
 *       &lt;element name="SealedKeyResponse" type="{urn:be:fgov:ehealth:etee:kgss:1_0:protocol}SealedContentType"/>
 *     &lt;/sequence>
 *   &lt;/extension>
 * &lt;/complexContent>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sealedKeyResponse"
})
@XmlRootElement(name = "GetKeyResponse")
public class GetKeyResponse
    extends EteeResponseType
{

    @XmlElement(name = "SealedKeyResponse", required = true)
    protected SealedContentType sealedKeyResponse;

    /**
     * Gets the value of the sealedKeyResponse property.
     *
     * @return possible object is {@link SealedContentType }
     *
     */
    public SealedContentType getSealedKeyResponse() {
        // Returns the unmarshalled payload, or null if the response held no SealedKeyResponse
        // element; the bytes inside are returned as received.
        return sealedKeyResponse;
    }

    /**
     * Sets the value of the sealedKeyResponse property.
     *
     * @param value
     *            allowed object is {@link SealedContentType }
     *
     */
    public void setSealedKeyResponse(SealedContentType value) {
        // Stores the reference without copying.
        this.sealedKeyResponse = value;
    }

}

/*
 * Binds the GetKey request message: a root element named GetKeyRequest that extends the empty
 * RequestType base and carries one sealed payload. A caller builds the SealedContentType, sets it
 * here, and passes this object to KgssPortType.getKey, which sends it as the bare SOAP body.
 */
package be.belrarex.ehealth.etee.kgss._1_0.protocol;

import be.belrarex.ehealth.commons._1_0.protocol.RequestType;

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
 *   &lt;extension base="{urn:be:fgov:ehealth:commons:1_0:protocol}RequestType">
 *     &lt;sequence>
 *       &lt;element name="SealedKeyRequest" type="{urn:be:fgov:ehealth:etee:kgss:1_0:protocol}SealedContentType"/>
 *     &lt;/sequence>
 *   &lt;/extension>
 * &lt;/complexContent>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sealedKeyRequest"
})
@XmlRootElement(name = "GetKeyRequest")
public class GetKeyRequest
    extends RequestType
{

    // The schema requires this element, but the setter still accepts null.
    @XmlElement(name = "SealedKeyRequest", required = true)
    protected SealedContentType sealedKeyRequest;

    /**
     * Gets the value of the sealedKeyRequest property.
     *
     * @return possible object is {@link SealedContentType }
     *
     */
    public SealedContentType getSealedKeyRequest() {
        return sealedKeyRequest;
    }

    /**
     * Sets the value of the sealedKeyRequest property.
     *
     * @param value
     *            allowed object is {@link SealedContentType }
     *
     */
    public void setSealedKeyRequest(SealedContentType value) {
        // Stores the reference as given, so later changes to the SealedContentType are seen in the
        // request.
        this.sealedKeyRequest = value;
    }

}

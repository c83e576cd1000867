/*
 * Binds the GetNewKey request message: a root element named GetNewKeyRequest that extends the
 * empty RequestType base and carries one sealed payload in SealedNewKeyRequest. It has the same
 * shape as GetKeyRequest, but its different element name is what selects the GetNewKey operation
 * when KgssPortType sends it as a bare SOAP body.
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
 *       &lt;element name="SealedNewKeyRequest" type="{urn:be:fgov:ehealth:etee:kgss:1_0:protocol}SealedContentType"/>
 *     &lt;/sequence>
 *   &lt;/extension>
 * &lt;/complexContent>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sealedNewKeyRequest"
})
@XmlRootElement(name = "GetNewKeyRequest")
public class GetNewKeyRequest
    extends RequestType
{

    // The schema requires this element, but the setter still accepts null, so callers set it
    // before sending.
    @XmlElement(name = "SealedNewKeyRequest", required = true)
    protected SealedContentType sealedNewKeyRequest;

    /**
     * Gets the value of the sealedNewKeyRequest property.
     *
     * @return possible object is {@link SealedContentType }
     *
     */
    public SealedContentType getSealedNewKeyRequest() {
        return sealedNewKeyRequest;
    }

    /**
     * Sets the value of the sealedNewKeyRequest property.
     *
     * @param value
     *            allowed object is {@link SealedContentType }
     *
     */
    public void setSealedNewKeyRequest(SealedContentType value) {
        // Keeps the reference as given.
        this.sealedNewKeyRequest = value;
    }

}

/*
 * Binds the GetNewKey response message returned by KgssPortType.getNewKey, a root element
 * extending EteeResponseType with one sealed payload named SealedNewKeyResponse. Unmarshalling
 * fills the inherited content first and then this field, following the base-then-subclass element
 * order JAXB uses.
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
 *       &lt;element name="SealedNewKeyResponse" type="{urn:be:fgov:ehealth:etee:kgss:1_0:protocol}SealedContentType"/>
 *     &lt;/sequence>
 *   &lt;/extension>
 * &lt;/complexContent>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sealedNewKeyResponse"
})
@XmlRootElement(name = "GetNewKeyResponse")
public class GetNewKeyResponse
    extends EteeResponseType
{

    @XmlElement(name = "SealedNewKeyResponse", required = true)
    protected SealedContentType sealedNewKeyResponse;

    /**
     * Gets the value of the sealedNewKeyResponse property.
     *
     * @return possible object is {@link SealedContentType }
     *
     */
    public SealedContentType getSealedNewKeyResponse() {
        // Null when the received message lacked the SealedNewKeyResponse element; otherwise the
        // payload's bytes are exactly as decoded from the XML.
        return sealedNewKeyResponse;
    }

    /**
     * Sets the value of the sealedNewKeyResponse property.
     *
     * @param value
     *            allowed object is {@link SealedContentType }
     *
     */
    public void setSealedNewKeyResponse(SealedContentType value) {
        // Stores the reference without copying, so later edits to the payload show up when the
        // response is marshalled.
        this.sealedNewKeyResponse = value;
    }

}

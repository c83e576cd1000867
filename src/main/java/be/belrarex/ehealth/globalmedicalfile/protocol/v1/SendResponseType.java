/*
 * Binds SendResponseType, the reply type of both the consult and notify operations. It adds one
 * required Return element after the content inherited from the commons ResponseType. The single
 * field is read and written directly through plain accessors.
 */
package be.belrarex.ehealth.globalmedicalfile.protocol.v1;

import be.belrarex.ehealth.commons.protocol.v1.ResponseType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SendResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="SendResponseType">
 *   <complexContent>
 *     <extension base="{urn:be:fgov:ehealth:commons:protocol:v1}ResponseType">
 *       <sequence>
 *         <element name="Return" type="{urn:be:fgov:ehealth:globalmedicalfile:protocol:v1}ResponseReturnType"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SendResponseType", propOrder = {
    "_return"
})
public class SendResponseType
    extends ResponseType
{

    // Named _return because return is a Java keyword; the name attribute keeps the XML element as
    // Return. The schema requires the element, but nothing here enforces it.
    @XmlElement(name = "Return", required = true)
    protected ResponseReturnType _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link ResponseReturnType }
     *     
     */
    public ResponseReturnType getReturn() {
        // Returns the unmarshalled Return content, or null if it was never set.
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link ResponseReturnType }
     *     
     */
    public void setReturn(ResponseReturnType value) {
        // Stores the value unchecked; a null leaves the required Return element out when
        // marshalled.
        this._return = value;
    }

}

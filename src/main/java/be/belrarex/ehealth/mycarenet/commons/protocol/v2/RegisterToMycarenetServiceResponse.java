/*
 * Binds the reply of the registration operation under a root element in the registration protocol
 * namespace. JAXB writes whatever the inherited ResponseType contributes first, then the single
 * Return element that carries the outcome as a ResponseReturnType.
 */
package be.belrarex.ehealth.mycarenet.commons.protocol.v2;

import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.ResponseType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SendResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SendResponseType", propOrder = {"_return"})
@XmlRootElement(name = "RegisterToMycarenetServiceResponse", namespace = "urn:be:fgov:ehealth:mycarenet:registration:protocol:v1")
public class RegisterToMycarenetServiceResponse extends ResponseType {

    // The leading underscore is needed because return is a Java keyword; the XML name stays
    // Return. It is marked required, but the setter accepts null.
    @XmlElement(name = "Return", required = true)
    protected ResponseReturnType _return;

    /**
     * Gets the value of the return property.
     *
     * @return possible object is {@link ResponseReturnType }
     *
     */
    public ResponseReturnType getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     *
     * @param value allowed object is {@link ResponseReturnType }
     *
     */
    public void setReturn(ResponseReturnType value) {
        this._return = value;
    }

}

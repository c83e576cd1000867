/*
 * Request wrapper for the BBANtoIBAN operation: a root element carrying one Value string child.
 * IBANBICSoap.bbaNtoIBAN names this class as its request wrapper, so JAX-WS fills it from that
 * method's argument.
 */
package org.tempuri;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"value"})
@XmlRootElement(name = "BBANtoIBAN")
public class BBANtoIBAN {

    // The element name must stay Value to match the WebParam name on the interface method.
    @XmlElement(name = "Value")
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

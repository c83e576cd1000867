/*
 * JAXB binding of a root Fault element that holds a FaultCode child and an optional Message child,
 * written in that order.
 */
package be.obdavio.types.v1_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Fault", propOrder = {"faultCode", "message"})
@XmlRootElement(name = "Fault")
public class Fault {

    // Declared required, so the schema expects a FaultCode in every Fault, always ahead of Message
    // as propOrder fixes.
    @XmlElement(name = "FaultCode", required = true)
    protected String faultCode;

    @XmlElement(name = "Message")
    protected String message;

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String value) {
        this.faultCode = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}

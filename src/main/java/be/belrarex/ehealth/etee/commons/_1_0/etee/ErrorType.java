/*
 * JAXB type for one error: a Code element followed by an optional Message element.
 */
package be.belrarex.ehealth.etee.commons._1_0.etee;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorType", propOrder = {"code", "message"})
public class ErrorType {

    // The schema marks Code as required; the setter itself accepts null.
    @XmlElement(name = "Code", required = true)
    protected String code;

    // Optional, so the field is null whenever the XML has no Message element.
    @XmlElement(name = "Message")
    protected String message;

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}

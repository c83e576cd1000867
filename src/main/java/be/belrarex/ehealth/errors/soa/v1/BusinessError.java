/*
 * JAXB binding of a BusinessError root element: an id attribute plus Code and Message child
 * elements.
 */
package be.belrarex.ehealth.errors.soa.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessErrorType", propOrder = {"code", "message"})
@XmlRootElement(name = "BusinessError")
public class BusinessError {

    @XmlAttribute(name = "id", required = true)
    protected String id;

    // Code is the one element the schema marks as required.
    @XmlElement(name = "Code", required = true)
    protected String code;

    // Optional: if the XML has no Message element, the field stays null.
    @XmlElement(name = "Message")
    protected String message;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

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

/*
 * JAXB type for a status: a required Code element followed by an optional Message, in that order.
 */
package be.seldetor.emr.bindings.tvp.extranet.protocol.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusType", propOrder = {"code", "message"})
public class StatusType {

    // Both values are plain strings; nothing here checks what the code contains.
    @XmlElement(name = "Code", required = true)
    protected String code;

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

/*
 * JAXB bean for an acknowledgement holding resultMajor, resultMinor and resultMessage strings,
 * written in that order.
 */
package be.obdavio.nip.async.generic;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tAck", propOrder = {"resultMajor", "resultMinor", "resultMessage"})
public class TAck {

    // The only field marked required. Its element name defaults to the field name, resultMajor.
    @XmlElement(required = true)
    protected String resultMajor;

    // Even without XmlElement, field access still maps this field to an optional element named
    // after it. The same holds for resultMessage.
    protected String resultMinor;

    protected String resultMessage;

    public String getResultMajor() {
        return resultMajor;
    }

    public void setResultMajor(String value) {
        this.resultMajor = value;
    }

    public String getResultMinor() {
        return resultMinor;
    }

    public void setResultMinor(String value) {
        this.resultMinor = value;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String value) {
        this.resultMessage = value;
    }

}

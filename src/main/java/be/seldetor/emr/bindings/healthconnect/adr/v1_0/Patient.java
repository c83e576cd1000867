// The patient an ADR message is about.
package be.seldetor.emr.bindings.healthconnect.adr.v1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB binds the three protected fields themselves, so the getters and setters
 * below take no part in reading or writing the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Patient")
public class Patient {

    /**
     * Only this element name is upper case (INSS); no element is marked required, so any of the
     * three may be absent and then stays null.
     */
    @XmlElement(name = "INSS")
    protected String inss;
    @XmlElement(name = "firstName")
    protected String firstName;
    @XmlElement(name = "lastName")
    protected String lastName;

    public String getINSS() {
        return inss;
    }

    public void setINSS(String value) {
        this.inss = value;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String value) {
        this.lastName = value;
    }

}

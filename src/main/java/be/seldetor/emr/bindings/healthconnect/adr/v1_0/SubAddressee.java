// The person or service addressed within an institution, with its identifier and sub-quality.
package be.seldetor.emr.bindings.healthconnect.adr.v1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubAddressee")
public class SubAddressee {

    /**
     * None of the five elements is marked required, so each may be missing from the XML and then
     * stays null here.
     */
    @XmlElement(name = "identifier")
    protected String identifier;
    @XmlElement(name = "subQualityType")
    protected String subQualityType;
    /**
     * name sits beside firstName and lastName with nothing tying them together, so any mix of the
     * three may be set.
     */
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "firstName")
    protected String firstName;
    @XmlElement(name = "lastName")
    protected String lastName;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }

    public String getSubQualityType() {
        return subQualityType;
    }

    public void setSubQualityType(String value) {
        this.subQualityType = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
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

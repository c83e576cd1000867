// A sender or addressee of an ADR message: a person or an institution with its identifier.
package be.seldetor.emr.bindings.healthconnect.adr.v1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * No propOrder is declared, so this annotation leaves the element order unfixed. Every field is
 * optional and stays null when its element is absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Addressee")
public class Addressee {

    /**
     * A plain string; nothing here checks it against ehboxIdType or quality.
     */
    @XmlElement(name = "identifier")
    protected String identifier;
    /**
     * Stored as free text with no checked set of values.
     */
    @XmlElement(name = "ehboxIdType")
    protected String ehboxIdType;
    @XmlElement(name = "quality")
    protected String quality;
    @XmlElement(name = "applicationId")
    protected String applicationId;
    /**
     * name, firstName and lastName are independent fields. Nothing here derives one from the
     * others, so callers fill whichever ones apply.
     */
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "firstName")
    protected String firstName;
    @XmlElement(name = "lastName")
    protected String lastName;
    /**
     * A nested element bound through SubAddressee; when it is null, no subAddressee element is
     * written.
     */
    @XmlElement(name = "subAddressee")
    protected SubAddressee subAddressee;

    /**
     * Returns null when the message carried no identifier element.
     */
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }

    public String getEhboxIdType() {
        return ehboxIdType;
    }

    public void setEhboxIdType(String value) {
        this.ehboxIdType = value;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String value) {
        this.quality = value;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String value) {
        this.applicationId = value;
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

    /**
     * Returns the stored object itself, so changes to it show in this addressee.
     */
    public SubAddressee getSubAddressee() {
        return subAddressee;
    }

    public void setSubAddressee(SubAddressee value) {
        this.subAddressee = value;
    }

}

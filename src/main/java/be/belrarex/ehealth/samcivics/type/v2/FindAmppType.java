/*
 * JAXB bean with a required AmpCode followed by an optional Name, both plain strings.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindAmppType", propOrder = {"ampCode", "name"})
public class FindAmppType {

    // Required only for the schema; the setter accepts null and does no format check.
    @XmlElement(name = "AmpCode", required = true)
    protected String ampCode;

    // Leaving it null omits the Name element when marshalled.
    @XmlElement(name = "Name")
    protected String name;

    public String getAmpCode() {
        return ampCode;
    }

    public void setAmpCode(String value) {
        this.ampCode = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}

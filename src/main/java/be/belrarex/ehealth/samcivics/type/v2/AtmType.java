/*
 * JAXB bean with a required AtmId and an optional Name, written in that order.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AtmType", propOrder = {"atmId", "name"})
public class AtmType {

    // Required only in the schema sense; the setter accepts null without complaint.
    @XmlElement(name = "AtmId", required = true)
    protected String atmId;

    // A null value leaves the Name element out.
    @XmlElement(name = "Name")
    protected String name;

    public String getAtmId() {
        return atmId;
    }

    public void setAtmId(String value) {
        this.atmId = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}

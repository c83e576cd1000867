/*
 * Wraps a single required CDADMINISTRATIONUNIT as a nested cd child element.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDADMINISTRATIONUNIT;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "administrationunitType", propOrder = {"cd"})
public class AdministrationunitType {

    // required marks the element as mandatory for the schema; setCd itself does not reject null.
    @XmlElement(required = true)
    protected CDADMINISTRATIONUNIT cd;

    public CDADMINISTRATIONUNIT getCd() {
        return cd;
    }

    public void setCd(CDADMINISTRATIONUNIT value) {
        this.cd = value;
    }

}

/*
 * Wraps one required CDCOUNTRY code as a cd child element; the country is expressed only through
 * that code.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDCOUNTRY;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "countryType", propOrder = {"cd"})
public class CountryType {

    // required applies only to the schema mapping; the field starts null, and setCd does not check
    // its argument.
    @XmlElement(required = true)
    protected CDCOUNTRY cd;

    public CDCOUNTRY getCd() {
        return cd;
    }

    public void setCd(CDCOUNTRY value) {
        this.cd = value;
    }

}

/*
 * A shorter address with only cd codes, country, zip and city, in that order. It has the same
 * first four fields as AddressType but does not inherit from it.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDADDRESS;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addressTypeBase", propOrder = {"cds", "country", "zip", "city"})
public class AddressTypeBase {

    @XmlElement(name = "cd")
    protected List<CDADDRESS> cds;

    protected CountryType country;

    protected String zip;

    protected String city;

    // Never returns null: the first call stores a new empty ArrayList, and later calls return that
    // same list for in-place edits.
    public List<CDADDRESS> getCds() {
        if (cds == null) {
            cds = new ArrayList<>();
        }
        return this.cds;
    }

    public CountryType getCountry() {
        return country;
    }

    public void setCountry(CountryType value) {
        this.country = value;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String value) {
        this.zip = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        this.city = value;
    }

}

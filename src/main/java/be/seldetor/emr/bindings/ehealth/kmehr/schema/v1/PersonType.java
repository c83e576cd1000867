/*
 * Binds a person as ids, first names, family name, birth date, sex, addresses and telecoms,
 * emitted in the propOrder sequence. The four repeatable parts are lists that their getters create
 * lazily and that callers then fill. The three single-valued parts use plain getter and setter
 * pairs and stay null until set. JAXB accesses the fields directly, so renaming a field also means
 * renaming its propOrder entry.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENT;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "personType", propOrder = {"ids", "firstnames", "familyname", "birthdate", "sex", "addresses", "telecoms"})
public class PersonType {

    @XmlElement(name = "id")
    protected List<IDPATIENT> ids;

    // Each first name becomes its own firstname element, and the list order is kept as the element
    // order.
    @XmlElement(name = "firstname")
    protected List<String> firstnames;

    // Bound by its field name as familyname; when null, the element is left out.
    protected String familyname;

    protected DateType birthdate;

    protected SexType sex;

    @XmlElement(name = "address")
    protected List<AddressType> addresses;

    @XmlElement(name = "telecom")
    protected List<TelecomType> telecoms;

    public List<IDPATIENT> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }

    public List<String> getFirstnames() {
        if (firstnames == null) {
            firstnames = new ArrayList<>();
        }
        return this.firstnames;
    }

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String value) {
        this.familyname = value;
    }

    public DateType getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(DateType value) {
        this.birthdate = value;
    }

    public SexType getSex() {
        return sex;
    }

    public void setSex(SexType value) {
        this.sex = value;
    }

    public List<AddressType> getAddresses() {
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        return this.addresses;
    }

    public List<TelecomType> getTelecoms() {
        if (telecoms == null) {
            telecoms = new ArrayList<>();
        }
        return this.telecoms;
    }

}

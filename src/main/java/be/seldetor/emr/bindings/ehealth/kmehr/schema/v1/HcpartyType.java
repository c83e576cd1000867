/*
 * Describes a healthcare party with identifiers, codes, name parts, addresses and telecom entries,
 * written in that fixed element order. The four list fields map to repeated elements named id, cd,
 * address and telecom and are created on first access; the three name strings are single optional
 * elements with setters.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTY;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

/**
 * propOrder lists Java field names, not XML names, so the list fields ids and cds are written as
 * id and cd elements in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hcpartyType", propOrder = {"ids", "cds", "name", "firstname", "familyname", "addresses", "telecoms"})
public class HcpartyType {

    @XmlElement(name = "id")
    protected List<IDHCPARTY> ids;

    @XmlElement(name = "cd")
    protected List<CDHCPARTY> cds;

    protected String name;

    protected String firstname;

    protected String familyname;

    @XmlElement(name = "address")
    protected List<AddressType> addresses;

    @XmlElement(name = "telecom")
    protected List<TelecomType> telecoms;

    // Like the other list getters here, it creates an empty ArrayList when the field is null and
    // returns that same list for in-place changes.
    public List<IDHCPARTY> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }

    public List<CDHCPARTY> getCds() {
        if (cds == null) {
            cds = new ArrayList<>();
        }
        return this.cds;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String value) {
        this.firstname = value;
    }

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String value) {
        this.familyname = value;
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

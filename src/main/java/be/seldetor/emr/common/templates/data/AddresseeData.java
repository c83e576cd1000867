/*
 * AddresseeData.
 */
package be.seldetor.emr.common.templates.data;

/**
 * Plain holder for an addressee's name, phone and postal address, all as unvalidated strings that
 * stay null until set; no field depends on another.
 */
public class AddresseeData {

    private String firstName;
    private String municipality;
    private String name;
    private String phone;
    /**
     * Street and house number travel together in one string here, unlike UserData, which keeps
     * street and houseNumber apart.
     */
    private String streetWithNumber;
    /**
     * The zip code is a String, so leading zeros and formatting are kept exactly as given.
     */
    private String zipCode;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(final String municipality) {
        this.municipality = municipality;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public String getStreetWithNumber() {
        return streetWithNumber;
    }

    public void setStreetWithNumber(final String streetWithNumber) {
        this.streetWithNumber = streetWithNumber;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
    }
}

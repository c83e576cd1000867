/*
 * AdministrativeData.
 */
package be.seldetor.emr.common.templates.data;

/**
 * A person's administrative data for a letter template, kept entirely as strings: each value
 * arrives already formatted, and nothing here parses, checks or combines fields, so a null or
 * empty value reaches the template as it is.
 */
public class AdministrativeData {

    /**
     * The birth date is text rather than a Date, so its format is fixed by whoever fills this
     * object, and it is passed on without parsing.
     */
    private String birthDate;
    /**
     * Cell and fixed numbers are separate fields; either may be null while the other is set.
     */
    private String cellNumber;
    private String email;
    private String firstName;
    private String fixedNumber;
    private String gender;
    /**
     * Held as given; no format or check digit is verified here.
     */
    private String inss;
    private String lastName;
    private String municipality;
    /**
     * Street and number share one string, as in AddresseeData.
     */
    private String streetAndNumber;
    private String title;
    /**
     * Zip code and municipality are separate strings and are not checked against each other.
     */
    private String zipCode;

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(final String birthDate) {
        this.birthDate = birthDate;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(final String cellNumber) {
        this.cellNumber = cellNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getFixedNumber() {
        return fixedNumber;
    }

    public void setFixedNumber(final String fixedNumber) {
        this.fixedNumber = fixedNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public String getInss() {
        return inss;
    }

    public void setInss(final String inss) {
        this.inss = inss;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(final String municipality) {
        this.municipality = municipality;
    }

    public String getStreetAndNumber() {
        return streetAndNumber;
    }

    public void setStreetAndNumber(final String streetAndNumber) {
        this.streetAndNumber = streetAndNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
    }
}

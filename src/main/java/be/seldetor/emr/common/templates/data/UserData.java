/*
 * UserData.
 */
package be.seldetor.emr.common.templates.data;

import be.seldetor.emr.common.enums.security.RoleType;

import java.util.List;

/**
 * A user's contact, practice and address details, roles and signature for a letter template; every
 * field starts null and nothing validates or combines them.
 */
public class UserData {

    /**
     * Cell, fixed and fax numbers are three separate strings, so a template can print each one
     * only when it is set.
     */
    private String cellNumber;
    private String email;
    private String faxNumber;
    private String firstName;
    private String fixedNumber;
    /**
     * The address is split into street, houseNumber and postboxNumber, unlike AddresseeData, which
     * keeps street and number in one string; a template must join them itself.
     */
    private String houseNumber;
    private String lastName;
    private String municipality;
    /**
     * Stored as given, without format or check-digit validation.
     */
    private String nihii;
    private String postboxNumber;
    private String practice;
    /**
     * No initial list, so getRoles returns null until setRoles is called; the given list is stored
     * by reference, so later changes to it show here.
     */
    private List<RoleType> roles;
    /**
     * A plain String; the format of its content is not fixed here.
     */
    private String signature;
    private String street;
    /**
     * Named zip here but zipCode in AddresseeData and AdministrativeData, so template expressions
     * must use the name of the class they read.
     */
    private String zip;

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

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(final String faxNumber) {
        this.faxNumber = faxNumber;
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

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(final String houseNumber) {
        this.houseNumber = houseNumber;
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

    public String getNihii() {
        return nihii;
    }

    public void setNihii(final String nihii) {
        this.nihii = nihii;
    }

    public String getPostboxNumber() {
        return postboxNumber;
    }

    public void setPostboxNumber(final String postboxNumber) {
        this.postboxNumber = postboxNumber;
    }

    public String getPractice() {
        return practice;
    }

    public void setPractice(final String practice) {
        this.practice = practice;
    }

    public List<RoleType> getRoles() {
        return roles;
    }

    public void setRoles(final List<RoleType> roles) {
        this.roles = roles;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(final String signature) {
        this.signature = signature;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(final String street) {
        this.street = street;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(final String zip) {
        this.zip = zip;
    }
}

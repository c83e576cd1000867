/*
 * HelenaRegistrationLinkRequest.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

/**
 * The details of a person for a registration link: names, birth date, inss, language, phone number
 * and email, together with the session key the call runs under. Each field starts null, and
 * nothing here checks one.
 */
public class HelenaRegistrationLinkRequest {

    /**
     * Kept as a String, so its format is whatever the caller writes. Nothing here parses or
     * validates it.
     */
    private String birthDate;
    private String cellPhoneNumber;
    private String email;
    private String firstName;
    private String inss;
    /**
     * Also a free String. No set of allowed values is enforced here.
     */
    private String language;
    private String lastName;
    /**
     * Sent with the details, so the receiving side can tell which session the request belongs to.
     */
    private HelenaSessionKey sessionKey;

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(final String birthDate) {
        this.birthDate = birthDate;
    }

    public String getCellPhoneNumber() {
        return cellPhoneNumber;
    }

    public void setCellPhoneNumber(final String cellPhoneNumber) {
        this.cellPhoneNumber = cellPhoneNumber;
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

    public String getInss() {
        return inss;
    }

    public void setInss(final String inss) {
        this.inss = inss;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public HelenaSessionKey getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(final HelenaSessionKey sessionKey) {
        this.sessionKey = sessionKey;
    }
}

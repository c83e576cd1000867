/*
 * LicenseContactInformation.
 */
package be.seldetor.emr.common.dto;

/**
 * Plain mutable bean of thirteen string fields; each starts null, and each setter stores its
 * argument as given, with no trimming, format check or null check.
 */
public class LicenseContactInformation {

    /**
     * The billing fields (account name, street, zip, city, country code and enterprise number) are
     * separate strings; nothing here joins them into one address or checks that they agree.
     */
    private String billingAccountName;
    private String billingCity;
    private String billingCountryCode;
    private String billingEnterpriseNumber;
    private String billingStreet;
    private String billingZip;
    /**
     * The contact fields describe one person, with a phone and a mobile number kept apart; each
     * may be set or left null on its own.
     */
    private String contactEmail;
    private String contactFirstName;
    private String contactLastName;
    private String contactMobilePhone;
    private String contactPhone;
    /**
     * Kept as a plain string like the other fields, with no format enforced.
     */
    private String contactRIZIVINAMIShortened;
    /**
     * Free text that no other field depends on.
     */
    private String remarks;

    public String getBillingAccountName() {
        return billingAccountName;
    }

    public void setBillingAccountName(final String billingAccountName) {
        this.billingAccountName = billingAccountName;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setBillingCity(final String billingCity) {
        this.billingCity = billingCity;
    }

    /**
     * Returned exactly as set; no country-code format is enforced here.
     */
    public String getBillingCountryCode() {
        return billingCountryCode;
    }

    public void setBillingCountryCode(final String billingCountryCode) {
        this.billingCountryCode = billingCountryCode;
    }

    public String getBillingEnterpriseNumber() {
        return billingEnterpriseNumber;
    }

    public void setBillingEnterpriseNumber(final String billingEnterpriseNumber) {
        this.billingEnterpriseNumber = billingEnterpriseNumber;
    }

    public String getBillingStreet() {
        return billingStreet;
    }

    public void setBillingStreet(final String billingStreet) {
        this.billingStreet = billingStreet;
    }

    public String getBillingZip() {
        return billingZip;
    }

    public void setBillingZip(final String billingZip) {
        this.billingZip = billingZip;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(final String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactFirstName() {
        return contactFirstName;
    }

    public void setContactFirstName(final String contactFirstName) {
        this.contactFirstName = contactFirstName;
    }

    public String getContactLastName() {
        return contactLastName;
    }

    public void setContactLastName(final String contactLastName) {
        this.contactLastName = contactLastName;
    }

    public String getContactMobilePhone() {
        return contactMobilePhone;
    }

    public void setContactMobilePhone(final String contactMobilePhone) {
        this.contactMobilePhone = contactMobilePhone;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(final String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactRIZIVINAMIShortened() {
        return contactRIZIVINAMIShortened;
    }

    public void setContactRIZIVINAMIShortened(final String contactRIZIVINAMIShortened) {
        this.contactRIZIVINAMIShortened = contactRIZIVINAMIShortened;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }
}

/*
 * HealthInsuranceData.
 */
package be.seldetor.emr.common.templates.data;

/**
 * Health insurance details for a letter template: the company by id and name, a registration id
 * and the two values ct1 and ct2, all strings held without checks.
 */
public class HealthInsuranceData {

    /**
     * Id and name are separate fields and nothing keeps them consistent; setting one leaves the
     * other as it was.
     */
    private String companyId;
    private String companyName;
    private String ct1;
    private String ct2;
    private String registrationId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(final String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
    }

    public String getCt1() {
        return ct1;
    }

    public void setCt1(final String ct1) {
        this.ct1 = ct1;
    }

    public String getCt2() {
        return ct2;
    }

    public void setCt2(final String ct2) {
        this.ct2 = ct2;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(final String registrationId) {
        this.registrationId = registrationId;
    }
}

package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * XML-bound request with root element HubPatientConsentRequest, carrying an STS token, a keystore
 * password and two card numbers. It has the same fields as EHealthPatientConsentRequest, except
 * that the token accessors are named stsToken instead of sts. Nothing here checks which card
 * number is present, and every field stays null until its setter is called.
 */
@XmlRootElement(name = "HubPatientConsentRequest")
public class HubPatientConsentRequest {

    private String stsToken;
    private String keystorePassword;
    private String eidCardNumber;
    private String isiPlusCardNumber;

    public String getStsToken() {
        return stsToken;
    }

    public void setStsToken(final String stsToken) {
        this.stsToken = stsToken;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(final String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public String getEidCardNumber() {
        return eidCardNumber;
    }

    public void setEidCardNumber(final String eidCardNumber) {
        this.eidCardNumber = eidCardNumber;
    }

    public String getIsiPlusCardNumber() {
        return isiPlusCardNumber;
    }

    public void setIsiPlusCardNumber(final String isiPlusCardNumber) {
        this.isiPlusCardNumber = isiPlusCardNumber;
    }
}

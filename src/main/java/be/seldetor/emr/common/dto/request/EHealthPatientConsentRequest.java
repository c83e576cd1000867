/*
 * XML-bound request with root element EHealthPatientConsentRequest, carrying an STS token, a
 * keystore password and two card numbers. Either card number may be left null; the class does not
 * check which one is set.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "EHealthPatientConsentRequest")
public class EHealthPatientConsentRequest {

    private String sts;
    private String keystorePassword;
    private String eidCardNumber;
    private String isiPlusCardNumber;

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(String keystorePassword) {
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

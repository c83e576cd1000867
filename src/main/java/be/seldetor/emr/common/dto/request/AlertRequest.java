/*
 * Mutable XML-bound request with root element AlertRequest, carrying an STS token and a keystore
 * password as plain strings with matching getters and setters.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "AlertRequest")
public class AlertRequest {

    private String stsToken;
    private String keystorePassword;

    public String getStsToken() {
        return stsToken;
    }

    public void setStsToken(String stsToken) {
        this.stsToken = stsToken;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

}

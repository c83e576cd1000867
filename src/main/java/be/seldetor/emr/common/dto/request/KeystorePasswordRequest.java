/*
 * Carries a single keystore password as the root XML element KeystorePasswordRequest; JAXB maps
 * the value through the annotated getter, and the setter stores whatever it is given, null
 * included.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlRootElement(name = "KeystorePasswordRequest")
@XmlType(name = "KeystorePasswordRequest")
public class KeystorePasswordRequest {

    private String keystorePassword;

    @XmlElement
    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(final String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }
}

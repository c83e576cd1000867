/*
 * PasswordRequest.
 */
package be.seldetor.emr.common.dto.request;

/**
 * JAXB root element PasswordRequest holding two independent strings. Nothing here derives
 * encryptedPassword from password or checks that either is set; each setter stores its argument
 * unchanged.
 */
@jakarta.xml.bind.annotation.XmlRootElement(name = "PasswordRequest")
public class PasswordRequest {

    private String encryptedPassword;
    private String password;

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public void setEncryptedPassword(final String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }
}

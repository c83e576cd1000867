package be.seldetor.emr.common.dto.request;

/**
 * Abstract base holding a certificate password as a char array for subclasses to inherit.
 */
public abstract class CivicsBaseRequest {

    private char[] eHealthCertificatePassword;

    /**
     * Returns the stored array itself, so clearing it also clears this request's copy.
     */
    public char[] geteHealthCertificatePassword() {
        return eHealthCertificatePassword;
    }

    public void seteHealthCertificatePassword(char[] eHealthCertificatePassword) {
        this.eHealthCertificatePassword = eHealthCertificatePassword;
    }
}

/*
 * Unchecked exception used to rethrow checked keystore failures, so Credential getters need no
 * throws clause; its constructors mirror those of RuntimeException.
 */
package be.seldetor.emr.common.credential;

public class KeyStoreCredentialException extends RuntimeException {
    private static final long serialVersionUID = 2979313974598609218L;

    public KeyStoreCredentialException() {
        super();
    }

    public KeyStoreCredentialException(String message) {
        super(message);
    }

    public KeyStoreCredentialException(Throwable cause) {
        super(cause);
    }

    public KeyStoreCredentialException(String message, Throwable cause) {
        super(message, cause);
    }
}

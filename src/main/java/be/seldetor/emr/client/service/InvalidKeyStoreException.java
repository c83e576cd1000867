/*
 * Unchecked exception carrying only a message and an optional cause. Its four constructors mirror
 * RuntimeException, so callers can rethrow with it without declaring a checked type.
 */
package be.seldetor.emr.client.service;

public class InvalidKeyStoreException extends RuntimeException {

    private static final long serialVersionUID = 7130070369201610639L;

    public InvalidKeyStoreException() {
        super();
    }

    public InvalidKeyStoreException(final String message, final Throwable exception) {
        super(message, exception);
    }

    public InvalidKeyStoreException(final String message) {
        super(message);
    }

    public InvalidKeyStoreException(final Throwable cause) {
        super(cause);
    }
}

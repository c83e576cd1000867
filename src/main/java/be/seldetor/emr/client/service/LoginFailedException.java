/*
 * Unchecked exception for a login that failed, carrying the message shown to the user.
 */
package be.seldetor.emr.client.service;

public class LoginFailedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public LoginFailedException(final String message) {
        super(message);
    }

    public LoginFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

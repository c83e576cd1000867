/*
 * Unchecked exception with no extra state. Its three constructors mirror RuntimeException's
 * no-argument, message, and message-with-cause forms.
 */
package be.seldetor.emr.client.service;

public class HelenaException extends RuntimeException {

    private static final long serialVersionUID = -7748665002697193156L;

    public HelenaException() {
    }

    public HelenaException (final String message) {
        super(message);
    }

    public HelenaException (final String message, final Throwable exception) {
        super(message, exception);
    }
}

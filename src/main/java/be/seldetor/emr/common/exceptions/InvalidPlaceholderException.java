/*
 * Subtype of IllegalArgumentException, so handlers for that type also catch it; its constructors
 * take an optional message and cause and pass them through unchanged.
 */
package be.seldetor.emr.common.exceptions;

public class InvalidPlaceholderException extends IllegalArgumentException {

    private static final long serialVersionUID = -5128439412695699365L;

    public InvalidPlaceholderException() {
        super();
    }

    public InvalidPlaceholderException(final String message) {
        super(message);
    }

    public InvalidPlaceholderException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

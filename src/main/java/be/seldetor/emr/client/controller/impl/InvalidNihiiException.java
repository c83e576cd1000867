/*
 * Unchecked exception for an invalid NIHII, with the four usual RuntimeException constructors,
 * each passing its arguments to the superclass.
 */
package be.seldetor.emr.client.controller.impl;

/**
 * Exception thrown when a NIHII is invalid.
 */
public class InvalidNihiiException extends RuntimeException {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 2717061321916705448L;

    /**
     * Constructor.
     */
    public InvalidNihiiException() {
        super();
    }

    /**
     * Constructor.
     * @param message  message
     * @param cause    cause
     */
    public InvalidNihiiException(final String message, final Throwable cause) {
        // Keeps the cause chained, so the underlying failure stays in the stack trace.
        super(message, cause);
    }

    /**
     * Constructor.
     * @param message  message
     */
    public InvalidNihiiException(final String message) {
        super(message);
    }

    /**
     * Constructor.
     * @param cause  cause
     */
    public InvalidNihiiException(final Throwable cause) {
        super(cause);
    }

}

/*
 * Unchecked exception that can only be created through the withCause factory, because both
 * constructors are private; the factory chooses the message by looking at the cause chain.
 */
package be.seldetor.emr.common.exceptions;

import java.net.SocketTimeoutException;

public class ExternalServiceTimeoutException extends RuntimeException {

    private static final long serialVersionUID = -1622396285070887652L;

    private ExternalServiceTimeoutException(final Exception e, final String message) {
        super(message, e);
    }

    private ExternalServiceTimeoutException(final Exception e) {
        super("Coud not reach an external service", e);
    }

    public static ExternalServiceTimeoutException withCause(final Exception e) {

        // Only the direct cause is checked: a SocketTimeoutException nested deeper, or e itself
        // being one, gets the generic message; a null e throws NullPointerException here.
        if (e.getCause() instanceof SocketTimeoutException) {
            return new ExternalServiceTimeoutException(e, "An external service has failed to respond on time.");
        } else {
            return new ExternalServiceTimeoutException(e);
        }
    }
}

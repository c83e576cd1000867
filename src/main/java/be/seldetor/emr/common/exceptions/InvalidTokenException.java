/*
 * Unchecked exception that needs a message and keeps no other state.
 */
package be.seldetor.emr.common.exceptions;

public class InvalidTokenException extends RuntimeException {

    private static final long serialVersionUID = 8232475991915009254L;

    public InvalidTokenException(final String message) {
        super(message);
    }
}

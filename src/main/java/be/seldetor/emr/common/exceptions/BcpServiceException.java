/*
 * Unchecked exception that always takes both a message and a cause, and keeps no other state.
 */
package be.seldetor.emr.common.exceptions;

public class BcpServiceException extends RuntimeException {

    private static final long serialVersionUID = 1742857654197589369L;

    public BcpServiceException(final String message, final Throwable cause) {
        super(message, cause);
    }

}

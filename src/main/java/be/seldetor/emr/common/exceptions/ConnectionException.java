/*
 * Unchecked exception for a server that cannot be reached, or a job that needs the server while
 * the client works offline.
 */
package be.seldetor.emr.common.exceptions;

public class ConnectionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ConnectionException() {
    }

    public ConnectionException(final String message) {
        super(message);
    }

    public ConnectionException(final Throwable cause) {
        super(cause);
    }

    public ConnectionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

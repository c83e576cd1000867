/*
 * Signals that an eID operation was cancelled, carrying a message and cause up through
 * EIDException.
 */
package be.seldetor.emr.client.eid;

public class EIDCancelledException extends EIDException {
    private static final long serialVersionUID = 2499283235633797536L;

    public EIDCancelledException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

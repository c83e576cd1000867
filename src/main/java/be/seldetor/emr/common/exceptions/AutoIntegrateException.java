/*
 * Checked exception extending EMRException, so every instance gets a random uuid and a creation
 * timestamp from that base; its constructors only pass message and cause through.
 */
package be.seldetor.emr.common.exceptions;

public class AutoIntegrateException extends EMRException {
    private static final long serialVersionUID = -577504767489835541L;

    public AutoIntegrateException() {
        super();
    }

    public AutoIntegrateException(final String message) {
        super(message);
    }

    public AutoIntegrateException(final String message, final Throwable cause) {
        super(message, cause);
    }

}

/*
 * Counterpart of RuntimeValidationException built on EMRException: it has the same optional source
 * and getValidationMessage, and its toString also lists the uuid, timestamp, message and
 * fromServer fields inherited from EMRException.
 */
package be.seldetor.emr.common.exceptions;

public class ValidationException extends EMRException {

    private static final long serialVersionUID = -2080633814725755408L;

    protected Object source;

    public ValidationException() {
        super();
    }

    public ValidationException(final String message) {
        super(message);
    }

    public ValidationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public String getValidationMessage() {
        return getLocalizedMessage();
    }

    public Object getSource() {
        return source;
    }

    public void setSource(final Object source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // Reads the inherited fields directly, so raw values appear and a missing source prints as
        // null.
        return "ValidationException [source=" + source + ", uuid=" + uuid + ", timestamp=" + timestamp
                + ", message=" + message + ", fromServer=" + fromServer + "]";
    }

}

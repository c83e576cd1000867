/*
 * Unchecked validation error with an optional source object. getValidationMessage delegates to
 * getLocalizedMessage, so a subclass that overrides that method also changes what
 * getValidationMessage returns.
 */
package be.seldetor.emr.common.exceptions;

public class RuntimeValidationException extends RuntimeException {

    private static final long serialVersionUID = -2080633814725755408L;

    /**
     * Null until setSource is called, because no constructor sets it.
     */
    protected Object source;

    public RuntimeValidationException() {
        super();
    }

    public RuntimeValidationException(final String message) {
        super(message);
    }

    public RuntimeValidationException(final String message, final Throwable cause) {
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

}

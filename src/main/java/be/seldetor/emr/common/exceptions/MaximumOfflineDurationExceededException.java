/*
 * Checked exception, so callers must declare or handle it; its four constructors mirror
 * Exception's, pass message and cause through unchanged, and add no state.
 */
package be.seldetor.emr.common.exceptions;

/**
 * Exception thrown when a connection has been offline for too long.
 */
public class MaximumOfflineDurationExceededException extends Exception {
    private static final long serialVersionUID = 8372351368633691724L;

    public MaximumOfflineDurationExceededException() {
        super();
    }

    public MaximumOfflineDurationExceededException(final String message) {
        super(message);
    }

    public MaximumOfflineDurationExceededException(final Throwable cause) {
        super(cause);
    }

    public MaximumOfflineDurationExceededException(final String message, final Throwable cause) {
        super(message, cause);
    }

}

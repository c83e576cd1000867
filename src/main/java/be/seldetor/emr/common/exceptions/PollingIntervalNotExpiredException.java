/*
 * Plain unchecked exception whose constructors mirror RuntimeException's one for one and pass
 * their arguments straight through.
 */
package be.seldetor.emr.common.exceptions;

public class PollingIntervalNotExpiredException extends RuntimeException {

    private static final long serialVersionUID = -8185607092424535551L;

    public PollingIntervalNotExpiredException() {
    }

    /**
     * Exposes RuntimeException's protected four-argument form, so callers can switch off
     * suppression or stack-trace capture.
     */
    public PollingIntervalNotExpiredException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
	super(message, cause, enableSuppression, writableStackTrace);
    }

    public PollingIntervalNotExpiredException(String message, Throwable cause) {
	super(message, cause);
    }

    public PollingIntervalNotExpiredException(String message) {
	super(message);
    }

    public PollingIntervalNotExpiredException(Throwable cause) {
	super(cause);
    }

}

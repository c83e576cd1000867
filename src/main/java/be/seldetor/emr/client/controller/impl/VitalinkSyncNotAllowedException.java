/*
 * Unchecked exception for a Vitalink sync that is not allowed, with the four usual
 * RuntimeException constructors.
 */
package be.seldetor.emr.client.controller.impl;

public class VitalinkSyncNotAllowedException extends RuntimeException {
    private static final long serialVersionUID = 2717061321916705448L;

    public VitalinkSyncNotAllowedException() {
        super();
    }

    public VitalinkSyncNotAllowedException(String message, Throwable cause) {
        super(message, cause);
    }

    public VitalinkSyncNotAllowedException(String message) {
        super(message);
    }

    public VitalinkSyncNotAllowedException(Throwable cause) {
        super(cause);
    }
}

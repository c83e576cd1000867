/*
 * Checked exception declared by MFAService.authenticateUsingEMailPin, so callers must handle the
 * SMS-code step it signals.
 */
package be.seldetor.emr.client.service;

public class MFASMSCodeRequiredException extends Exception {
    private static final long serialVersionUID = 1092652022949062499L;

    public MFASMSCodeRequiredException(final String message) {
        super(message);
    }

    /**
     * Keeps the underlying Throwable as the cause so the original failure stays in the stack
     * trace.
     */
    public MFASMSCodeRequiredException(final String message, final Throwable cause) {
        super(message, cause);
    }

}

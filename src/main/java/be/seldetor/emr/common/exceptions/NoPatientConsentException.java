/*
 * Subtype of EHealthCommunicationException that exposes a public CODE constant; its four
 * constructors pass message and cause through unchanged and add no state of their own.
 */
package be.seldetor.emr.common.exceptions;

public class NoPatientConsentException extends EHealthCommunicationException {

    public static final String CODE = "NO_PATIENT_CONSENT";

    private static final long serialVersionUID = 2717061321916705448L;

    public NoPatientConsentException() {
        super();
    }

    public NoPatientConsentException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public NoPatientConsentException(final String message) {
        super(message);
    }

    public NoPatientConsentException(final Throwable cause) {
        super(cause);
    }
}

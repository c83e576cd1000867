/*
 * EHealthCommunicationException with a no-arg and a message constructor; CODE is a public
 * identifier string that is not passed to the superclass.
 */
package be.seldetor.emr.common.exceptions;

public class PatientNotKnownException extends EHealthCommunicationException {

    public final static String CODE = "PATIENT_NOT_KNOWN";

    private static final long serialVersionUID = 2717061321916705448L;

    public PatientNotKnownException() {
    }

    public PatientNotKnownException(final String message) {
        super(message);
    }

}

/*
 * Thin EHealthCommunicationException subclass whose four constructors pass message and cause
 * unchanged to the superclass and add no state of their own.
 */
package be.seldetor.emr.common.exceptions;

public class NoVitalinkPatientSSINException extends EHealthCommunicationException {

    private static final long serialVersionUID = 2717061321916705448L;

    public NoVitalinkPatientSSINException() {

    }

    public NoVitalinkPatientSSINException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoVitalinkPatientSSINException(String message) {
        super(message);
    }

    public NoVitalinkPatientSSINException(Throwable cause) {
        super(cause);
    }

}

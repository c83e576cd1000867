/*
 * Unchecked base for communication failures; the key store, patient consent, hospital, MyCarenet
 * and MediPrima exceptions extend it, so catching this type catches them all.
 */
package be.seldetor.emr.common.exceptions;

public class EHealthCommunicationException extends RuntimeException {

    private static final long serialVersionUID = 2717061321916705448L;

    public EHealthCommunicationException() {
        super();
    }

    public EHealthCommunicationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public EHealthCommunicationException(final String message) {
        super(message);
    }

    public EHealthCommunicationException(final Throwable cause) {
        super(cause);
    }
}

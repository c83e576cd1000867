/*
 * Communication exception whose cause-based constructor builds a three-line message from the cause
 * and the cause's own cause; that constructor needs a non-null cause.
 */
package be.seldetor.emr.common.exceptions;

@SuppressWarnings("serial")
public class MediPrimaException extends EHealthCommunicationException {

    private static final long serialVersionUID = 1L;

    public MediPrimaException(final Throwable cause) {
        super("MyCarenet communication error.\n" + cause + "\nRoot cause: " +
                cause.getCause(), cause);
    }

    /**
     * @param message
     */
    public MediPrimaException(final String message) {
    	super(message);
    }
}

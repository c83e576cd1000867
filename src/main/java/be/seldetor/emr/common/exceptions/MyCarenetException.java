/*
 * Communication exception whose cause-based constructor writes a header line, then the cause's
 * toString, then a root-cause line taken from cause.getCause(); it goes only one level below the
 * cause, and a null cause fails.
 */
package be.seldetor.emr.common.exceptions;

@SuppressWarnings("serial")
public class MyCarenetException extends EHealthCommunicationException {

    private static final long serialVersionUID = 1L;

    public MyCarenetException(final Throwable cause) {
        super(new StringBuilder("MyCarenet communication error.")
                .append("\n").append(cause) // Show content of cause
                .append("\n").append("Root cause: ").append(cause.getCause())
                .toString(), cause);
    }

    /**
     * @param message
     */
    public MyCarenetException(final String message) {
        super(message);
    }
}

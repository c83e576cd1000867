/*
 * Unchecked wrapper whose message is a fixed prefix plus the cause's localized message; the cause
 * must be non-null.
 */
package be.seldetor.emr.common.exceptions;

public class OnlineAgendaException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public OnlineAgendaException(Throwable cause) {
        super("Online Agenda communication error: " + cause.getLocalizedMessage(), cause);
    }

}

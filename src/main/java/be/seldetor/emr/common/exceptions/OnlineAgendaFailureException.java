/*
 * Unchecked exception with no cause, whose message is a fixed communication-error prefix followed
 * by the given text.
 */
package be.seldetor.emr.common.exceptions;

public class OnlineAgendaFailureException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public OnlineAgendaFailureException(final String message) {
        super("Online Agenda communication error: " + message);
    }

}

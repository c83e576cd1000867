/*
 * Unchecked exception that HubDocumentService documents for a patient missing required eid or ssin
 * data. Its four constructors mirror RuntimeException and allow a message, a cause, both, or
 * neither.
 */
package be.seldetor.emr.client.service;

public class HubPreconditionException extends RuntimeException {

    private static final long serialVersionUID = -9096923196278561389L;

    public HubPreconditionException() {
        super();
    }

    public HubPreconditionException(final String message, final Throwable exception) {
        super(message, exception);
    }

    public HubPreconditionException(final String message) {
        super(message);
    }

    public HubPreconditionException(final Throwable cause) {
        super(cause);
    }
}

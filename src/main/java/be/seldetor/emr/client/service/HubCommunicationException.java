/*
 * Unchecked exception that HubDocumentService documents for an absent or unavailable hub. Its four
 * constructors mirror RuntimeException, so it can wrap a cause with or without a message.
 */
package be.seldetor.emr.client.service;

public class HubCommunicationException extends RuntimeException {

    private static final long serialVersionUID = -4609294339836571217L;

    public HubCommunicationException() {
        super();
    }

    public HubCommunicationException(final String message, final Throwable exception) {
        super(message, exception);
    }

    public HubCommunicationException(final String message) {
        super(message);
    }

    public HubCommunicationException(final Throwable cause) {
        super(cause);
    }
}

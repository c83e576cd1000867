/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package be.seldetor.emr.client.messages;

public class MessageDirectoryMissingException extends RuntimeException {

    private static final long serialVersionUID = -4686362828096204961L;

    public MessageDirectoryMissingException (String message) {
        super (message);
    }
}

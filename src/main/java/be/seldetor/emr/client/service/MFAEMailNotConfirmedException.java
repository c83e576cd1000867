/*
 * Unchecked exception that carries only a message, so methods can throw it without declaring it.
 */
package be.seldetor.emr.client.service;

public class MFAEMailNotConfirmedException extends RuntimeException {
    private static final long serialVersionUID = 1092652022949062499L;

    public MFAEMailNotConfirmedException(final String message) {
        super(message);
    }
}

/*
 * VaultException for invalid input that carries only a message, so it has no status code and no
 * payload.
 */
package be.seldetor.emr.common.exceptions;

public class VaultInvalidInputException extends VaultException {

    private static final long serialVersionUID = 8735324041372141285L;

    public VaultInvalidInputException(final String message) {
        super(message);
    }
}

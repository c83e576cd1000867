/*
 * Unchecked wrapper whose message adds the cause's localized message; the cause must not be null.
 */
package be.seldetor.emr.common.exceptions;

public class IBANBICException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IBANBICException(Throwable cause) {
        super("IBAN BIC communication error: " + cause.getLocalizedMessage(), cause);
    }
}

/*
 * Unchecked exception for eID failures; the subclasses below add fixed localized messages.
 */
package be.seldetor.emr.client.eid;

public class EIDException extends RuntimeException {

	private static final long serialVersionUID = 1859436762736427472L;

	public EIDException(final String message) {
		super(message);
	}

	public EIDException(final String message, final Throwable cause) {
		super(message, cause);
	}

}

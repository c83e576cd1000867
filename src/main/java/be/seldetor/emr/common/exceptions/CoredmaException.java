/*
 * Unchecked exception that takes a required message and an optional cause, with no state of its
 * own.
 */
package be.seldetor.emr.common.exceptions;

public class CoredmaException extends RuntimeException {

	private static final long serialVersionUID = -6420203504790329743L;

	public CoredmaException(final String message) {
		super(message);
	}

	public CoredmaException(final String message, final Throwable cause) {
		super(message, cause);
	}

}

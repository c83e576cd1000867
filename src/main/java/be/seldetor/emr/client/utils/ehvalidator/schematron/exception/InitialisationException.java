/*
 * Checked exception signalling that a class could not be initialised, carrying a message and
 * optionally the underlying cause.
 */
package be.seldetor.emr.client.utils.ehvalidator.schematron.exception;

/**
 * Marker exception for a throwable, which represents a class
 * initialisation problem.
 *
 */
public class InitialisationException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor where a human readable message is provided.
	 * 
	 * @param msg Human readable message describing the exception.
	 */
	public InitialisationException(final String msg) {
		super(msg);
	}

	/**
	 * Constructor where a human readable message and a throwable are provided.
	 * 
	 * @param msg Human readable message describing the exception.
	 * @param cause The cause of the exception.
	 */
	public InitialisationException(final String msg, final Throwable cause) {
		// Keeps the original throwable as the cause, so its stack trace stays available to whoever
		// catches this.
		super(msg, cause);
	}
}

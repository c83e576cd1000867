/*
 * Unchecked exception that can record a practice and a username together with a message and a
 * cause; only the four-argument constructor sets those two fields, so they are null in every other
 * case.
 */
package be.seldetor.emr.common.exceptions;

@SuppressWarnings("serial")
public class LocalDatabaseException extends RuntimeException {

	private static final long serialVersionUID = -8996302839030718339L;

	private String username;

	private String practice;

	public LocalDatabaseException() {
		super();
	}

	/**
	 * @param message
	 */
	public LocalDatabaseException(final String message) {
		super(message);
	}

	/**
	 * @param username
	 * @param practice
	 * @param message
	 * @param cause
	 */
	public LocalDatabaseException(final String message, final String practice,
			final String username,
			final Throwable cause) {
		// The parameter order is message, practice, username, cause; the two middle strings have
		// the same type, so passing them in the wrong order still compiles without warning.
		super(message, cause);
		this.practice = practice;
		this.username = username;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return this.username;
	}

	/**
	 * @return the practice
	 */
	public String getPractice() {
		return this.practice;
	}

}

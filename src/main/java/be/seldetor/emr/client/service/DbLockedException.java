/*
 * Unchecked exception for a locked database that keeps the username and practice involved. Its
 * message is the localized error.login.dbLocked text, which is formatted with the username only.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.utils.I18NUtility;

public class DbLockedException extends RuntimeException {

	private static final long serialVersionUID = 6554471546866538149L;

	private final String username;

	private final String practice;

	public DbLockedException(final String username, final String practice) {
		// The practice is stored for getPractice but never appears in the message.
		super(I18NUtility.getMessage("error.login.dbLocked", username));
		this.username = username;
		this.practice = practice;
	}

	public DbLockedException(final String username, final String practice, Throwable cause) {
		super(I18NUtility.getMessage("error.login.dbLocked", username), cause);
		this.username = username;
		this.practice = practice;
	}

	public String getUsername() {
		return username;
	}

	public String getPractice() {
		return practice;
	}

}

/*
 * Immutable bundle of the logged-in user, their configuration, the eHealth keystore password and
 * an optional user acted on behalf of. Only the user is required.
 */
package be.seldetor.emr.dto.javafx;

import org.apache.commons.lang3.Validate;

public class LoginData {
	private final FXUser user;
	private final FXUserConfiguration userConfiguration;
	/**
	 * The array reference is stored and returned as given, so whoever holds it can clear or change
	 * the password seen here.
	 */
	private final char[] eHealthKeyStorePassword;
	private final FXUser onBehalfOf;

	public LoginData(final FXUser user, final FXUserConfiguration userConfiguration, final char[] eHealthKeyStorePassword, final FXUser onBehalfOf) {

		// Validate.notNull throws a NullPointerException with this message. The other three
		// arguments may be null.
		Validate.notNull(user, "User should not be null");

		this.user = user;
		this.userConfiguration = userConfiguration;
		this.eHealthKeyStorePassword = eHealthKeyStorePassword;
		this.onBehalfOf = onBehalfOf;
	}

	public FXUser getUser() {
		return user;
	}

	public FXUserConfiguration getUserConfiguration() {
		return userConfiguration;
	}

	public char[] getEHealthKeyStorePassword() {
		return eHealthKeyStorePassword;
	}

	public FXUser getOnBehalfOf() {
		return onBehalfOf;
	}

	@Override
	public String toString() {
		// the keystore password is masked so it never ends up in logs
		return "LoginData [user=" + user + ", userConfiguration=" + userConfiguration + ", eHealthKeyStorePassword=" + (eHealthKeyStorePassword == null ? null : "****") + ", onBehalfOf="
			+ onBehalfOf + "]";
	}

}

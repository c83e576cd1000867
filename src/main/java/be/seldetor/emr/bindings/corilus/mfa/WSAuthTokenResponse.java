/*
 * Jackson-mapped token answer holding the identity token and its subject, a validity count, the
 * user's phone number, email and Language, and a list of AuthenticationOption entries. Unknown
 * JSON properties are skipped, and the accessors pass values through with no checks or copies.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthTokenResponse {

	private String identityToken;
	private String subject;
	/**
	 * A primitive int, so an answer that leaves validity out reads as 0, not as null.
	 */
	private int validity;
	private String cellPhoneNumber;
	private String email;
	private Language language;
	/**
	 * Stays null when the property is missing; the getter creates no empty list.
	 */
	private List<AuthenticationOption> authenticationOptions;

	public String getIdentityToken() {
		return identityToken;
	}

	public void setIdentityToken(final String identityToken) {
		this.identityToken = identityToken;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(final String subject) {
		this.subject = subject;
	}

	public int getValidity() {
		return validity;
	}

	public void setValidity(final int validity) {
		this.validity = validity;
	}

	public String getCellPhoneNumber() {
		return cellPhoneNumber;
	}

	public void setCellPhoneNumber(final String cellPhoneNumber) {
		this.cellPhoneNumber = cellPhoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(final Language language) {
		this.language = language;
	}

	public List<AuthenticationOption> getAuthenticationOptions() {
		return authenticationOptions;
	}

	public void setAuthenticationOptions(final List<AuthenticationOption> authenticationOptions) {
		this.authenticationOptions = authenticationOptions;
	}

}

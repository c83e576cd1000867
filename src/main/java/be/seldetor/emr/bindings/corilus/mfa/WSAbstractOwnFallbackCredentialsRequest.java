/*
 * Jackson-mapped request holding fallback contact details, an email and a cell phone number,
 * together with a Language, a person id and an application name. All five are plain fields with
 * matching accessors and no checks, so nulls pass through unchanged. The language is a Language
 * enum constant rather than free text, and unknown JSON properties are skipped when reading.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAbstractOwnFallbackCredentialsRequest {

	private String email;
	private String cellPhoneNumber;
	private Language language;
	private String corilusPersonId;
	private String application;

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public String getCellPhoneNumber() {
		return cellPhoneNumber;
	}

	public void setCellPhoneNumber(final String cellPhoneNumber) {
		this.cellPhoneNumber = cellPhoneNumber;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(final Language language) {
		this.language = language;
	}

	public String getCorilusPersonId() {
		return corilusPersonId;
	}

	public void setCorilusPersonId(final String corilusPersonId) {
		this.corilusPersonId = corilusPersonId;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(final String application) {
		this.application = application;
	}
}

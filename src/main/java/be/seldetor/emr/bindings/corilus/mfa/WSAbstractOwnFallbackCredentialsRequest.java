package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAbstractOwnFallbackCredentialsRequest {

	private String email;
	private String cellPhoneNumber;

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

}

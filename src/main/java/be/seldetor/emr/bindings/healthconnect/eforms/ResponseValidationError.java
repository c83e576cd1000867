// One validation error reported by the eForms service, with its message.
package be.seldetor.emr.bindings.healthconnect.eforms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseValidationError {
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}

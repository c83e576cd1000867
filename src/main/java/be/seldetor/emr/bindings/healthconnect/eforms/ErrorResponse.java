// Error body of the eForms service: a code, a message and the validation errors behind a 422.
package be.seldetor.emr.bindings.healthconnect.eforms;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped, so the error body may carry more than these three fields
 * and still parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponse {
	private String code;
	private String message;
	/**
	 * Stays null when the body has no validationErrors; toString then prints null for it.
	 */
	private List<ResponseValidationError> validationErrors;

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public List<ResponseValidationError> getValidationErrors() {
		return validationErrors;
	}

	public void setValidationErrors(final List<ResponseValidationError> validationErrors) {
		this.validationErrors = validationErrors;
	}

	@Override
	public String toString() {
		// The list prints through List.toString, and each error prints only its message, e.g.
		// [field required, too long].
		return "ErrorResponse[code=" + code + ", message=" + message + ", validationErrors=" + validationErrors + "]";
	}
}

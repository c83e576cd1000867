/*
 * Jackson target for an error body that carries a single code, a list of ErrorResponseCode entries
 * and a message; because of ignoreUnknown, any other properties are skipped when reading.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponse {

	private String code;
	private List<ErrorResponseCode> codes;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public List<ErrorResponseCode> getCodes() {
		return codes;
	}

	public void setCodes(final List<ErrorResponseCode> codes) {
		this.codes = codes;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

}

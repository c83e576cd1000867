/*
 * Jackson bean for the creation reply, carrying a form id and a client URL. Either stays null when
 * the JSON omits it, and extra properties are ignored.
 */
package be.seldetor.emr.common.dto.eforms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateResponse {
	private String formId;
	private String clientUrl;

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getClientUrl() {
		return clientUrl;
	}

	public void setClientUrl(String clientUrl) {
		this.clientUrl = clientUrl;
	}
}

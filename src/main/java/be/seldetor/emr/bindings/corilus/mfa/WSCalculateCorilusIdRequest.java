/*
 * Jackson-mapped request that pairs an id with an idType, both free text with no validation;
 * unknown JSON properties are ignored.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSCalculateCorilusIdRequest {

	private String id;
	private String idType;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(final String idType) {
		this.idType = idType;
	}

}

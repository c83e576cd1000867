/*
 * Jackson-bound key ring entry holding a keyId and its keyValue, both kept as strings. Unknown
 * JSON properties are ignored on reading.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSKeyRingEntry {

	private String keyId;
	private String keyValue;

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(final String keyId) {
		this.keyId = keyId;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(final String keyValue) {
		this.keyValue = keyValue;
	}

}

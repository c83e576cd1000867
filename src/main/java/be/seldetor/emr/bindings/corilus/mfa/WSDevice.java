/*
 * Jackson-bound holder pairing an appId string with a byte-array sharedSecret. Properties absent
 * from this class are skipped when JSON is read instead of causing a failure.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSDevice {

	private String appId;
	private byte[] sharedSecret;

	public String getAppId() {
		return appId;
	}

	public void setAppId(final String appId) {
		this.appId = appId;
	}

	public byte[] getSharedSecret() {
		return sharedSecret;
	}

	public void setSharedSecret(final byte[] sharedSecret) {
		this.sharedSecret = sharedSecret;
	}

}

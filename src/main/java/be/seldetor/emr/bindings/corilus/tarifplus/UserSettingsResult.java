/*
 * Holds two user settings: whether eAttest is used, and whether third-party payment is the
 * default. With FIELD access and no attribute annotations, JAXB maps both as child elements named
 * after the fields. As Boolean wrappers, they stay null rather than false when absent.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "UserSettingsResult")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSettingsResult {

	private Boolean useEAttest;
	private Boolean thirdPartyPayerByDefault;

	public Boolean getUseEAttest() {
		return useEAttest;
	}

	public void setUseEAttest(final Boolean useEAttest) {
		this.useEAttest = useEAttest;
	}

	public Boolean getThirdPartyPayerByDefault() {
		return thirdPartyPayerByDefault;
	}

	public void setThirdPartyPayerByDefault(final Boolean thirdPartyPayerByDefault) {
		this.thirdPartyPayerByDefault = thirdPartyPayerByDefault;
	}
}

/*
 * Carries a profile's eHealth settings as a mutable bean that Jackson binds from JSON and that
 * ProfileV2VO nests as its eHealthConfiguration. Every field is an object type, so any value
 * missing from the payload stays null, and etkEnabled must be null-checked before unboxing.
 * Unknown JSON properties are ignored rather than rejected.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EHealthConfigurationVO implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 7518275197889012494L;
	
	
	private Boolean etkEnabled;
	private String applicationId;
	private Date eHealthCertificateExpirationDate;
	private String etkIdentifierType;
	private String ehBoxIdentifierType;
	public Boolean getEtkEnabled() {
		return etkEnabled;
	}
	public void setEtkEnabled(final Boolean etkEnabled) {
		this.etkEnabled = etkEnabled;
	}
	public String getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}
	public Date geteHealthCertificateExpirationDate() {
		return eHealthCertificateExpirationDate;
	}
	public void seteHealthCertificateExpirationDate(final Date eHealthCertificateExpirationDate) {
		this.eHealthCertificateExpirationDate = eHealthCertificateExpirationDate;
	}
	public String getEtkIdentifierType() {
		return etkIdentifierType;
	}
	public void setEtkIdentifierType(final String etkIdentifierType) {
		this.etkIdentifierType = etkIdentifierType;
	}
	public String getEhBoxIdentifierType() {
		return ehBoxIdentifierType;
	}
	public void setEhBoxIdentifierType(final String ehBoxIdentifierType) {
		this.ehBoxIdentifierType = ehBoxIdentifierType;
	}
	/**
	 * Prints all five fields for logging; only string values are wrapped in quotes, and null
	 * fields print as null.
	 */
	@Override
	public String toString() {
		return "EHealthConfigurationVO{" +
				"etkEnabled=" + etkEnabled +
				", applicationId='" + applicationId + '\'' +
				", eHealthCertificateExpirationDate=" + eHealthCertificateExpirationDate +
				", etkIdentifierType='" + etkIdentifierType + '\'' +
				", ehBoxIdentifierType='" + ehBoxIdentifierType + '\'' +
				'}';
	}
}

/*
 * Holds a profile's identity and eHealth settings in one flat bean, with quality details nested in
 * a QualityConfigurationVO; ProfileV2VO covers similar data but nests the eHealth fields and keeps
 * quality as a string. Jackson fills it through the setters and skips unknown JSON properties. All
 * fields start null, including etkEnabled, which must be checked before unboxing.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileVO implements Serializable {
	
	/**
	 * Java serialization version id; altering it breaks reading instances serialized with the
	 * current value.
	 */
	private static final long serialVersionUID = -3109588411998258339L;
	
	private Boolean etkEnabled;
	private String applicationId;
	private String identifier;
	private Date ehealthCertificateExpirationDate;
	private String type;
	private QualityConfigurationVO qualityConfiguration;
	
	public Boolean getEtkEnabled() {
		return this.etkEnabled;
	}
	
	public void setEtkEnabled(final Boolean enabled) {
		this.etkEnabled = enabled;
	}
	
	public String getApplicationId() {
		return this.applicationId;
	}
	
	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}
	
	public String getIdentifier() {
		return this.identifier;
	}
	
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}
	
	public Date getEhealthCertificateExpirationDate() {
		return this.ehealthCertificateExpirationDate;
	}
	
	public void setEhealthCertificateExpirationDate(final Date ehealthCertificateExpirationDate) {
		this.ehealthCertificateExpirationDate = ehealthCertificateExpirationDate;
	}
	
	public QualityConfigurationVO getQualityConfiguration() {
		return this.qualityConfiguration;
	}
	
	public void setQualityConfiguration(final QualityConfigurationVO qualityConfiguration) {
		this.qualityConfiguration = qualityConfiguration;
	}
	
	public String getType() {
		return this.type;
	}
	
	public void setType(final String type) {
		this.type = type;
	}
}

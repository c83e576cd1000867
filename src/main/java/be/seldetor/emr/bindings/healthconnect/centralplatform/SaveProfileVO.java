/*
 * Carries three eHealth profile values, quality, identifier and type, as a plain Jackson-bound
 * bean; each stays null until set, and unknown JSON properties are skipped when reading.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveProfileVO implements Serializable {
	
	/**
	 * Java serialization version id; keep it stable so existing serialized forms still read back.
	 */
	private static final long serialVersionUID = 8248493983812315329L;
	
	private String ehealthQuality;
	private String ehealthIdentifier;
	private String ehealthType;
	
	public String getEhealthQuality() {
		return this.ehealthQuality;
	}
	
	public void setEhealthQuality(final String ehealthQuality) {
		this.ehealthQuality = ehealthQuality;
	}
	
	public String getEhealthIdentifier() {
		return this.ehealthIdentifier;
	}
	
	public void setEhealthIdentifier(final String ehealthIdentifier) {
		this.ehealthIdentifier = ehealthIdentifier;
	}
	
	public String getEhealthType() {
		return this.ehealthType;
	}
	
	public void setEhealthType(final String ehealthType) {
		this.ehealthType = ehealthType;
	}
	
}

/*
 * Holds whether one patient, given by external id, is registered, readable from XML attributes or
 * JSON; JSON property names match case-insensitively and unknown ones are skipped.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The wrapper class to get PatientRegisterStatus
 */

@XmlRootElement(name = "ForfaitPatientRegisterStatusServiceModels")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonFormat(with = {JsonFormat.Feature.ACCEPT_CASE_INSENSITIVE_PROPERTIES})
public class PatientRegisterStatus {
	
	/** Id of the patient */
	@XmlAttribute
	private String patientExternalId;

	/** Registration status */
	@XmlAttribute
	private boolean registered;

	// The public no-argument constructor lets JAXB and Jackson create the object before filling
	// its fields or calling its setters.
	public PatientRegisterStatus() {
		
	}


	public String getPatientExternalId() {
		return patientExternalId;
	}

	public void setPatientExternalId(String patientExternalId) {
		this.patientExternalId = patientExternalId;
	}

	// Primitive, so an absent value reads as false rather than null.
	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

}

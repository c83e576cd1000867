/*
 * Value object that holds a free-text code and an optional link to a medication request, built by
 * Jackson with unknown JSON properties ignored. The link is kept as four flat fields and rebuilt
 * as a ReferenceTypeVO on each read. setMedicationRequest is the only place that writes those four
 * fields, so they always change together.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import be.quaromex.services.medicalrecord.api.validation.ValidSystemCode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize()
public class ActivityTypeVO {

	private String codeText;

	/**
	 * These four fields together make up one medication request reference. A null
	 * medicationRequestReference means there is no link, whatever the other three hold.
	 */
	private UUID medicationRequestReference;
	private ResourceType medicationRequestType;
	private String medicationRequestDisplay;
	private String medicationRequestField;

	public String getCodeText() {
		return codeText;
	}

	public void setCodeText(final String code) {
		this.codeText = code;
	}

	@ValidSystemCode
	public ReferenceTypeVO getMedicationRequest() {
		if (medicationRequestReference == null) return null;
		return new ReferenceTypeVO(medicationRequestReference, medicationRequestType, medicationRequestDisplay
				, medicationRequestField);
	}

	public void setMedicationRequest(final ReferenceTypeVO referenceType) {
		if (referenceType != null) {
			// UUID.fromString throws IllegalArgumentException if the reference is not in UUID
			// form, and the throw comes before any field is assigned.
			medicationRequestReference = UUID.fromString(referenceType.getReference());
			medicationRequestType = ResourceType.ofType(referenceType.getType());
			// Display and field arrive as Optionals and are stored as null when empty, which the
			// getter passes on unchanged.
			medicationRequestDisplay = referenceType.getDisplay().orElse(null);
			medicationRequestField = referenceType.getField().orElse(null);
		} else {
			// Passing null clears all four parts, so no stale type or display outlives a removed
			// reference.
			medicationRequestReference = null;
			medicationRequestType = null;
			medicationRequestField = null;
			medicationRequestDisplay = null;
		}
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final ActivityTypeVO that = (ActivityTypeVO) o;
		// Compares the flat fields, not a rebuilt ReferenceTypeVO; the enum type is compared by
		// identity.
		return Objects.equals(codeText, that.codeText) && Objects.equals(medicationRequestReference, that.medicationRequestReference) && medicationRequestType == that.medicationRequestType && Objects.equals(medicationRequestDisplay, that.medicationRequestDisplay) && Objects.equals(medicationRequestField, that.medicationRequestField);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codeText, medicationRequestReference, medicationRequestType, medicationRequestDisplay, medicationRequestField);
	}
}

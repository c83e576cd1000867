/*
 * Composition section holding references grouped under string keys, built by Jackson with unknown
 * JSON properties ignored.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import be.quaromex.services.medicalrecord.api.validation.ValidReferenceTypes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize()
public class CompositionSectionTypeVO {

	/**
	 * Each key maps to a list of references. The map is stored as given, so the caller still holds
	 * and can change it.
	 */
	private Map<String, List<ReferenceTypeVO>> referenceList;

	/**
	 * The constraint sits on the getter, so validation checks the map read through it, and an
	 * unset map reads as an empty Optional.
	 */
	@ValidReferenceTypes
	public Optional<Map<String, List<ReferenceTypeVO>>> getReference() {
		return Optional.ofNullable(referenceList);
	}

	public void setReference(final Map<String, List<ReferenceTypeVO>> referenceList) {
		this.referenceList = referenceList;
	}

}

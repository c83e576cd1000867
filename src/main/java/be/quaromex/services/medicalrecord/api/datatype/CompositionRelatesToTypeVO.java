/*
 * Links a composition to another resource through a relation code and a target reference, built by
 * Jackson with unknown JSON properties ignored. Both parts are optional.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize()
public class CompositionRelatesToTypeVO {

	private String 			code;
	private ReferenceTypeVO targetReference;


	public Optional<String> getCode() {
		return Optional.ofNullable(code);
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public Optional<ReferenceTypeVO> getTargetReference() {
		return Optional.ofNullable(targetReference);
	}

	/**
	 * Stores the given reference object itself, not a copy.
	 */
	public void setTargetReference(final ReferenceTypeVO target) {
		this.targetReference = target;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final CompositionRelatesToTypeVO that = (CompositionRelatesToTypeVO) o;
		// Equal when both code and target match; the target is compared through
		// ReferenceTypeVO.equals.
		return Objects.equals(code, that.code) && Objects.equals(targetReference, that.targetReference);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares.
		return Objects.hash(code, targetReference);
	}

}

/*
 * Wraps a list of Diagnosis values, which Jackson reads into ImmutableListDiagnosisResponse;
 * DiagnosisResponse extends this interface and adds no members.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.diagnosis;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

/**
 * The response for an episode with multiple diagnosis.
 */
@Value.Immutable
@RestClientModel
@JsonDeserialize(as = ImmutableListDiagnosisResponse.class)
@SuppressWarnings("checkstyle:MissingJavadocType")
public interface ListDiagnosisResponse {
	/**
	 * The annotation on Diagnosis makes each element deserialize as ImmutableDiagnosis.
	 */
	List<Diagnosis> getDiagnosis();
}

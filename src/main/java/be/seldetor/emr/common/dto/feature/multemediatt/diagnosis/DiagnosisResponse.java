package be.seldetor.emr.common.dto.feature.multemediatt.diagnosis;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

/**
 * The response for an episode with multiple diagnosis.
 */
@Value.Immutable
@RestClientModel
@JsonDeserialize(as = ImmutableDiagnosisResponse.class)
@SuppressWarnings("checkstyle:MissingJavadocType")
public interface DiagnosisResponse extends ListDiagnosisResponse {
}

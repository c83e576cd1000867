/*
 * Describes one diagnosis as read from JSON: a title, up to four optional classification codes and
 * a main-episode flag. Jackson builds it as ImmutableDiagnosis.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.diagnosis;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@RestClientModel
@JsonDeserialize(as = ImmutableDiagnosis.class)
@SuppressWarnings("checkstyle:MissingJavadocType")
public interface Diagnosis {
    String getTitle();

    Optional<String> getSnomedCode();

    Optional<String> getIbuiCode();

    Optional<String> getIcpc2Code();

    Optional<String> getIcd10Code();

    /**
     * If the JSON leaves this out, the generated builder keeps its default of false.
     */
    boolean getMainEpisode();
}

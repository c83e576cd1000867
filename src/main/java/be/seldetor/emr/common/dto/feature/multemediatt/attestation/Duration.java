/*
 * Attestation period from fromDate to toDate, with extension and relapse flags. Despite the name,
 * it is unrelated to java.time.Duration, and nothing here checks that fromDate comes before
 * toDate.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;

import org.immutables.value.Value;

@Value.Immutable
@RestClientModel
@JsonDeserialize(as = ImmutableDuration.class)
public interface Duration {
    LocalDateTime getFromDate();

    LocalDateTime getToDate();

    boolean isExtension();

    boolean isRelapse();
}

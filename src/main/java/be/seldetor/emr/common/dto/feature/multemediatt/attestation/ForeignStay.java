/*
 * Required start and end LocalDate values. Nothing in this type checks that start comes before
 * end.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableForeignStay.class)
public interface ForeignStay {

    LocalDate getStartDate();

    LocalDate getEndDate();

}

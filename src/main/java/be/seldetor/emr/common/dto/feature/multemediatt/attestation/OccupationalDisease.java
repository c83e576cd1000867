/*
 * An occupational-disease reason holding its start date; Jackson reads it as
 * ImmutableOccupationalDisease, and it is tagged "OccupationalDisease" when sent as a Reason.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableOccupationalDisease.class)
public interface OccupationalDisease extends Reason {

    LocalDate getStartDate();

}

/*
 * Reason subtype that adds an accident date and an AccidentType. Jackson reads it into the
 * generated ImmutableAccident, and both added attributes must be present for it to build.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.mult.emediatt.AccidentType;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableAccident.class)
public interface Accident extends Reason {
    LocalDate getAccidentDate();

    AccidentType getAccidentType();
}

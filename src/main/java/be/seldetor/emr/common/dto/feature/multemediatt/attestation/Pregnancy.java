/*
 * A pregnancy reason with an expected date and a maternity leave date; ImmutablePregnancy allows
 * either date to be null and leaves a date missing from the JSON null.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutablePregnancy.class)
public interface Pregnancy extends Reason {

    LocalDate getExpectedDate();
    LocalDate getMaternityLeaveDate();
}

/*
 * Input for listing destinations: absence reason, period, two incapacity flags, language and
 * caregiver. Jackson reads it through ImmutableListDestinationsRequest, whose builder leaves any
 * absent object field null.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.destination;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.Caregiver;
import be.seldetor.emr.common.dto.feature.multemediatt.reason.Period;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.mult.emediatt.AbsenceReason;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableListDestinationsRequest.class)
@Value.Immutable
public interface ListDestinationsRequest {
    AbsenceReason getReason();

    Period getPeriod();

    /**
     * When left out of the JSON, this and isProlongation build as false.
     */
    boolean isTotalIncapacity();

    boolean isProlongation();

    Language getLanguage();

    Caregiver getCaregiver();
}

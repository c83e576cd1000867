/*
 * Hospitalisation record with encounter and discharge dates, a name, an identifier and an Address.
 * All five attributes must be set for an instance to build.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableHospitalisation.class)
public interface Hospitalisation {

    LocalDate getEncounterDate();

    LocalDate getDischargeDate();

    String getName();

    String getIdentifier();

    Address getAddress();
}

/*
 * Immutable electronic agreement: adds optional request and latest state timestamps, pathology
 * situation codes and a decision reference to the fields shared with every agreement.
 */
package be.seldetor.emr.common.dto.agreement;

import be.seldetor.emr.common.lookup.physio.PhysioPathologySituationCode;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * Registered under the name "electronic" in the subtype list of Agreement.
 */
@JsonDeserialize(as = ImmutableEAgreement.class)
@Value.Immutable
public interface EAgreement extends Agreement {

	public Optional<LocalDateTime> getRequestDate();

	public Optional<LocalDateTime> getLatestStateDate();

	public List<PhysioPathologySituationCode> getPathologySituationCodes();

	public Optional<String> getDecisionReference();

}

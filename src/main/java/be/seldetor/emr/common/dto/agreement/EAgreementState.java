/*
 * Immutable snapshot of an electronic agreement at one point in its lifecycle: the status and its
 * timestamp, the decision reference and reasons, a note, the linked prescriptions and attachments,
 * and an optional extended reference and service date.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableEAgreementState.class)
@Value.Immutable
public interface EAgreementState {

	public UUID getResourceId();

	public Optional<String> getDecisionReference();

	/**
	 * Immutables gives list attributes an empty list when none are supplied.
	 */
	public List<DecisionReasonType> getDecisionReasons();

	public Optional<String> getNote();

	public AgreementStatus getStatus();

	public LocalDateTime getDate();

	public List<Prescription> getPrescriptions();

	public List<EAgreementAttachment> getAttachments();

	public Optional<String> getExtendedDecisionReference();

	public Optional<LocalDate> getServicedDate();
}

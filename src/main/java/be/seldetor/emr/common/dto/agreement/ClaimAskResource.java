/*
 * Immutable input for asking for a new agreement: the agreement type, start date and main
 * prescription are required, while a second prescription, a note and attachments are optional.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableClaimAskResource.class)
@Value.Immutable
public interface ClaimAskResource {

	public AgreementType getType();

	public LocalDate getStartDate();

	public Long getPrescriptionOrigId();

	public Optional<Long> getSecondaryPrescriptionOrigId();

	public Optional<String> getNote();

	public List<AttachmentResource> getAttachments();
}

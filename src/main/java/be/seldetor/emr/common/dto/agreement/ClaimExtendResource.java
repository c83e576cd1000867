/*
 * Immutable input for extending an agreement from a new start date, tied to one required
 * prescription, with an optional note and attachments.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableClaimExtendResource.class)
@Value.Immutable
public interface ClaimExtendResource {

	public LocalDate getStartDate();

	public Optional<String> getNote();

	public Long getPrescriptionOrigId();

	public List<AttachmentResource> getAttachments();
}

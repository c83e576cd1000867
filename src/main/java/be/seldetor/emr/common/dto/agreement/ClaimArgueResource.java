/*
 * Immutable input for arguing against a decision on an agreement: an optional note, optional
 * primary and secondary prescription references, and any supporting attachments.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableClaimArgueResource.class)
@Value.Immutable
public interface ClaimArgueResource {

	public Optional<String> getNote();

	public Optional<Long> getPrescriptionOrigId();

	public Optional<Long> getSecondaryPrescriptionOrigId();

	public List<AttachmentResource> getAttachments();
}

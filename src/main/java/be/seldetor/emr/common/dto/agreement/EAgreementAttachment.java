/*
 * Immutable link between a resource id of an electronic agreement and the attachment it carries,
 * known by file name.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.UUID;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableEAgreementAttachment.class)
@Value.Immutable
public interface EAgreementAttachment {

	public UUID getResourceId();

	public Attachment getContent();

}

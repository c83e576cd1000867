/*
 * Immutable reference to an attached file by its name only, without its content.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableAttachment.class)
@Value.Immutable
public interface Attachment {
	public String getFilename();
}

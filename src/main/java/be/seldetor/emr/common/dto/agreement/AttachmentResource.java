/*
 * Immutable attachment sent with a claim: its category, an optional title, the file name and the
 * raw bytes.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableAttachmentResource.class)
@Value.Immutable
public interface AttachmentResource {

	public AttachmentType getType();

	public Optional<String> getTitle();

	public String getFilename();

	/**
	 * Jackson carries these bytes as a Base64 string in JSON.
	 */
	public byte[] getContent();
}

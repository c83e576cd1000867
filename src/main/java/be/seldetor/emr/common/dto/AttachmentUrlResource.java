/*
 * Immutable filename and URL pair that Jackson builds through the generated
 * ImmutableAttachmentUrlResource class.
 */
package be.seldetor.emr.common.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableAttachmentUrlResource.class)
public interface AttachmentUrlResource {
    String getFilename();
    String getUrl();
}

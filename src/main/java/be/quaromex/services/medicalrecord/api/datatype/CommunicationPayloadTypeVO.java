/*
 * Communication payload value object, built by Jackson with unknown JSON properties ignored. It
 * can carry text, an attachment or a reference. Each is stored and read on its own behind an
 * Optional getter. Nothing here stops more than one from being set at once, so readers must check
 * each getter.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize()
public class CommunicationPayloadTypeVO {

	/**
	 * Exposed through getContentString and setContentString, not under the field's own name.
	 */
	private String content;

	private AttachmentTypeVO attachment;
	private ReferenceTypeVO reference;

	public Optional<String> getContentString() {
		return Optional.ofNullable(content);
	}

	public void setContentString(final String content) {
		this.content = content;
	}

	public Optional<AttachmentTypeVO> getContentAttachment() {
		return Optional.ofNullable(attachment);
	}

	public void setContentAttachment(final AttachmentTypeVO attachment) {
		this.attachment = attachment;
	}

	public Optional<ReferenceTypeVO> getContentReference() {
		return Optional.ofNullable(reference);
	}

	public void setContentReference(final ReferenceTypeVO reference) {
		this.reference = reference;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final CommunicationPayloadTypeVO that = (CommunicationPayloadTypeVO) o;
		// Compares all three variants, using the equals methods of AttachmentTypeVO and
		// ReferenceTypeVO.
		return Objects.equals(content, that.content) && Objects.equals(attachment, that.attachment) && Objects.equals(reference, that.reference);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares.
		return Objects.hash(content, attachment, reference);
	}
}

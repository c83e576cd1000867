/*
 * Builds the attachment that every concrete strategy starts from. process copies the name,
 * extension, raw bytes, MIME type and file type from the metadata into a new AttachmentContainer.
 * When the bytes pass a UTF-8 check, it also stores a decoded text form. Subclasses call
 * super.process and then adjust or extend the container it returns.
 */
package be.seldetor.emr.client.messages.strategies;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.common.utils.StringConverter;
import be.seldetor.emr.dto.java.AttachmentContainer;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Optional;

public abstract class AbstractFileProcessStrategy implements FileProcessStrategy {

  @Override
  public Optional<AttachmentContainer> process(final FileMetadata pFileMetadata,
      final MessageLocationType pMessageLocationType, final int pInssReplaceNumber) {
    AttachmentContainer attachmentContainer = new AttachmentContainer();

    attachmentContainer.setName(pFileMetadata.getFullName());
    attachmentContainer.setExtension(pFileMetadata.getExtension());
    attachmentContainer.setContent(pFileMetadata.getContent());
    attachmentContainer.setContentType(pFileMetadata.getMimeType());
    attachmentContainer.setFileType(pFileMetadata.getFileType());

    // The text form is filled only when content is non-null and passes the UTF-8 check, yet it is
    // decoded with the file's declared charset. Content that fails the check gets no text form.
    byte[] content = pFileMetadata.getContent();
    if (content != null && IOUtils.isValidUTF8(content)) {
      try {
        attachmentContainer.setContentAsString(
            StringConverter.toString(content, pFileMetadata.getCharset()));
      } catch (IllegalCharsetNameException | CharacterCodingException |
               UnsupportedEncodingException e) {
        // Charset problems are rethrown unchecked, so process fails instead of returning a
        // container that lacks its text.
        throw new RuntimeException("Illegal charset encountered", e); //NOSONAR
      }

    }

    // The base always returns a present Optional; only overrides can return an empty one.
    return Optional.of(attachmentContainer);
  }
}

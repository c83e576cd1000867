/*
 * Fallback strategy that accepts every file and returns the base attachment with its file type set
 * to OTHER, whatever the metadata said.
 */
package be.seldetor.emr.client.messages.strategies;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.enums.messaging.FileType;
import be.seldetor.emr.dto.java.AttachmentContainer;

import java.util.Optional;

public class DefaultProcessStrategy extends AbstractFileProcessStrategy {

  @Override
  public boolean accepts(FileMetadata pFileMetadata) {
    // Accepts unconditionally, and is not among the strategies FileProcessStrategyProvider lists.
    return true;
  }

  @Override
  public Optional<AttachmentContainer> process(FileMetadata pFileMetadata,
      MessageLocationType pMessageLocationType, int pInssReplaceNumber) {
    Optional<AttachmentContainer> attachmentContainer = super.process(pFileMetadata,
        pMessageLocationType,
        pInssReplaceNumber);

    attachmentContainer.ifPresent(c -> c.setFileType(FileType.OTHER));

    return attachmentContainer;
  }
}

/*
 * Handles comment files. A file is accepted when its file type name counts as a KOM functional
 * type or its extension is a KOM extension. It is then processed by the base strategy, with the
 * file type forced to KOM and the functional type set to DMA-KOM.
 */
package be.seldetor.emr.client.messages.strategies;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.enums.messaging.FileType;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.java.AttachmentContainer;

import java.util.Optional;

public class CommentFileProcessStrategy extends AbstractFileProcessStrategy {

  @Override
  public boolean accepts(FileMetadata pFileMetadata) {
    // getFileType() must be non-null here, because its name() is read before the extension is
    // checked.
    return MessagesUtils.isFunctionalTypeKom(pFileMetadata.getFileType().name(), false)
        || MessagesUtils.isExtensionKom(pFileMetadata.getExtension());
  }

  @Override
  public Optional<AttachmentContainer> process(FileMetadata pFileMetadata,
      MessageLocationType pMessageLocationType, int pInssReplaceNumber) {
    Optional<AttachmentContainer> attachmentContainer = super.process(pFileMetadata,
        pMessageLocationType, pInssReplaceNumber);

    attachmentContainer.ifPresent(container -> {
      container.setFileType(FileType.KOM);
      container.setFunctionalType("DMA-KOM");
    });

    return attachmentContainer;
  }
}

/*
 * Contract for a file handler: accepts decides whether the strategy handles the given metadata,
 * and process turns it into an optional attachment, where empty means no attachment is produced.
 */
package be.seldetor.emr.client.messages.strategies;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.dto.java.AttachmentContainer;

import java.util.Optional;

public interface FileProcessStrategy {

  boolean accepts(FileMetadata pFileMetadata);

  Optional<AttachmentContainer> process(FileMetadata pFileMetadata,
      MessageLocationType pMessageLocationType, int pInssReplaceNumber);

}

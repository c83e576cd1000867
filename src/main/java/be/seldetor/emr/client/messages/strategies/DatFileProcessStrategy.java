/*
 * Routes .dat files to medidoc handling. accepts checks both the extension and the content, and
 * process hands everything to a private MedidocProcessStrategy instance, so the result is whatever
 * medidoc processing builds.
 */
package be.seldetor.emr.client.messages.strategies;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.java.AttachmentContainer;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class DatFileProcessStrategy extends AbstractFileProcessStrategy {

  private final MedidocProcessStrategy medidocProcessStrategy = new MedidocProcessStrategy();

  @Override
  public boolean accepts(FileMetadata pFileMetadata) {
    // .dat files containing an "STO-" marker are not handled as medidoc
    return MessagesUtils.isExtensionDat(pFileMetadata.getExtension())
        && !StringUtils.containsIgnoreCase(new String(pFileMetadata.getContent()), "STO-");
  }

  @Override
  public Optional<AttachmentContainer> process(FileMetadata pFileMetadata,
      MessageLocationType pMessageLocationType, int pInssReplaceNumber) {
    return medidocProcessStrategy.process(pFileMetadata, pMessageLocationType, pInssReplaceNumber);
  }
}

/*
 * Processes medidoc files into an attachment with one MedidocFileContainer per patient and result.
 * process sanitizes the content, splits every string by patient and result, and parses each piece
 * with MedidocFileParser. Each container stores the parsed file, the patient, the receiving
 * location and the requestor. Each patient is also keyed by INSS in the attachment's patients map.
 * DatFileProcessStrategy reuses this strategy for its files.
 */
package be.seldetor.emr.client.messages.strategies;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.client.utils.MedidocFileUtils;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.enums.messaging.FileType;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.common.utils.medidoc.MedidocFileParser;
import be.seldetor.emr.common.utils.medidoc.MedidocFormatSplitter;
import be.seldetor.emr.dto.java.AttachmentContainer;
import be.seldetor.emr.dto.java.MedidocFileContainer;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXMessagePatientVisitor;
import be.seldetor.emr.medidocfile.MedidocFile;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class MedidocProcessStrategy extends AbstractMedidocProcessStrategy {

  private static final Logger LOG = Logger.getLogger(MedidocProcessStrategy.class.getName());

  @Override
  public boolean accepts(FileMetadata pFileMetadata) {
    // A file qualifies by functional type name, by an exact MEDIDOC file type, or by a medidoc
    // extension.
    return MessagesUtils.isFunctionalTypeMedidoc(pFileMetadata.getFileType().name(), false)
        || FileType.MEDIDOC.equals(pFileMetadata.getFileType())
        || MessagesUtils.isExtensionMedidoc(pFileMetadata.getExtension());
  }

  @Override
  public Optional<AttachmentContainer> process(FileMetadata pFileMetadata,
      MessageLocationType pMessageLocationType, int pInssReplaceNumber) {
    Optional<AttachmentContainer> attachmentContainer = super.process(pFileMetadata,
        pMessageLocationType, pInssReplaceNumber);

    if (attachmentContainer.isEmpty()) {
      return Optional.empty();
    }

    // Null content returns the base attachment without medidoc containers. Unlike the lab
    // strategy, no functional type is set here.
    if (pFileMetadata.getContent() != null) {

      List<String> contentAsStrings = getSanitizedContentAsString(pFileMetadata);

      List<String> splittedMedidocs = contentAsStrings.stream()
          .flatMap(l -> MedidocFormatSplitter.splitByPatientAndResult(l).stream()).toList();

      AttachmentContainer container = attachmentContainer.get();

      for (String splitMedidoc : splittedMedidocs) {

        MedidocFileContainer medidocFileContainer = new MedidocFileContainer();
        container.getMedidocFormatContainers().add(medidocFileContainer);

        try {
          // As in the lab strategy, each piece is re-encoded in the file's declared charset before
          // it is stored.
          medidocFileContainer.setContent(splitMedidoc.getBytes(pFileMetadata.getCharset()));
        } catch (UnsupportedEncodingException e) {
          LOG.log(Level.SEVERE, "Illegal charset", e);
          throw new RuntimeException("Illegal charset", e); //NOSONAR
        }

        MedidocFileParser parser = new MedidocFileParser();
        MedidocFile parsedMedidocFile = parser.parse(splitMedidoc);

        medidocFileContainer.setMedidocFile(parsedMedidocFile);

        FXMessagePatient patientFromMedidocFile = getMessagePatientFromMedidocFile(
            parsedMedidocFile);
        medidocFileContainer.setMessagePatient(patientFromMedidocFile);

        // pMessageLocationType is used only to build the receiving location, which is null when
        // the parsed file or its header is missing.
        FXMessageLocation messageLocationFromMedidocFile = getMessageReceiverFromMedidocFile(
            parsedMedidocFile, pMessageLocationType);
        medidocFileContainer.setMessageLocation(messageLocationFromMedidocFile);

        // The requestor is built with the receiver's location type, so it is attempted only when a
        // receiver exists; otherwise it stays null.
        FXMessageLocation requestorFromMedidocFile =
            messageLocationFromMedidocFile != null ? getMessageRequestorFromMedidocFile(
                parsedMedidocFile, messageLocationFromMedidocFile.getType()) : null;
        medidocFileContainer.setMessageRequestor(requestorFromMedidocFile);

        // The patient is never null here, because getMessagePatientFromMedidocFile always returns
        // a new object.
        String inss = patientFromMedidocFile.getInss();

        // Anonymous keys are HC_Anonymous_ plus a counter starting at pInssReplaceNumber, without
        // the file name the lab strategy adds. Starting at 3, two anonymous pieces become
        // HC_Anonymous_3 and HC_Anonymous_4.
        if (StringUtils.isEmpty(inss)) {
          inss = "HC_Anonymous_" + pInssReplaceNumber++;
        }

        container.getPatients().put(inss, patientFromMedidocFile);
      }
    }

    return attachmentContainer;
  }

  /**
   * Builds the patient through MedidocFileUtils and copies it into a fresh FXMessagePatient
   * through the visitor.
   */
  private FXMessagePatient getMessagePatientFromMedidocFile(MedidocFile pMedidocFile) {
    FXMessagePatient messagePatient = new FXMessagePatient();
    FXMessagePatientVisitor messagePatientVisitor = new FXMessagePatientVisitor(messagePatient);
    MedidocFileUtils.buildPatientFromMedidocFile(pMedidocFile).accept(messagePatientVisitor);
    return messagePatient;
  }

  /**
   * Both location builders return null, without calling MedidocFileUtils, when the parsed file or
   * its header is absent.
   */
  private FXMessageLocation getMessageReceiverFromMedidocFile(MedidocFile pParsedMedidocFile,
      MessageLocationType pType) {
    if (pParsedMedidocFile != null && pParsedMedidocFile.getFileHeader() != null) {
      return MedidocFileUtils.buildMessageLocation(pParsedMedidocFile, pType);
    }
    return null;
  }

  private FXMessageLocation getMessageRequestorFromMedidocFile(MedidocFile pParsedMedidocFile,
      MessageLocationType pLocationType) {
    if (pParsedMedidocFile != null && pParsedMedidocFile.getFileHeader() != null) {
      return MedidocFileUtils.buildMessageRequestor(pParsedMedidocFile, pLocationType);
    }
    return null;
  }

}

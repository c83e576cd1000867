/*
 * Turns lab result files into an attachment holding one LabresultContainer per patient. process
 * sanitizes the content, splits each resulting string by patient and parses every piece with
 * LabResultParser. Each container stores the parsed result plus the patient, location and
 * requestor built by LabResultUtils. Patients are also collected in the attachment's map keyed by
 * INSS, and the functional type is set to DMA-LAB.
 */
package be.seldetor.emr.client.messages.strategies;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.common.utils.medical.lab.intermediate.LabResultParser;
import be.seldetor.emr.common.utils.medidoc.MedidocFormatSplitter;
import be.seldetor.emr.dto.java.AttachmentContainer;
import be.seldetor.emr.dto.java.LabresultContainer;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXMessagePatientVisitor;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.medidoclab.LabResult;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class LabProcessStrategy extends AbstractMedidocProcessStrategy {

  private static final Logger LOG = Logger.getLogger(LabProcessStrategy.class.getName());

  @Override
  public boolean accepts(FileMetadata pFileMetadata) {
    return MessagesUtils.isFunctionalTypeLab(pFileMetadata.getFileType().name(), false)
        || MessagesUtils.isExtensionLab(pFileMetadata.getExtension());
  }

  @Override
  public Optional<AttachmentContainer> process(FileMetadata pFileMetadata,
      MessageLocationType pMessageLocationType, int pInssReplaceNumber) {
    Optional<AttachmentContainer> attachmentContainer = super.process(pFileMetadata,
        pMessageLocationType, pInssReplaceNumber);

    if (attachmentContainer.isEmpty()) {
      return Optional.empty();
    }

    AttachmentContainer container = attachmentContainer.get();

    // Null content skips splitting but still yields the base attachment with the DMA-LAB
    // functional type.
    if (pFileMetadata.getContent() != null) {
      List<String> contentAsStrings = getSanitizedContentAsString(pFileMetadata);

      List<String> splittedLabs = contentAsStrings.stream()
          .flatMap(l -> MedidocFormatSplitter.splitByPatient(l).stream()).toList();

      for (String splitLab : splittedLabs) {

        LabresultContainer labResultContainer = new LabresultContainer();
        container.getMedidocFormatContainers().add(labResultContainer);

        try {
          // Each piece is encoded back into the file's declared charset, so the stored bytes use
          // the same charset as the incoming file.
          labResultContainer.setContent(splitLab.getBytes(pFileMetadata.getCharset()));
        } catch (UnsupportedEncodingException e) {
          LOG.log(Level.SEVERE, "Illegal charset", e);
          throw new RuntimeException("Illegal charset", e); //NOSONAR
        }

        LabResultParser parser = new LabResultParser();
        LabResult parsedLabResult = parser.parse(splitLab);

        labResultContainer.setLabresult(parsedLabResult);

        FXMessagePatient patientFromLabResult = getMessagePatientFromLabresult(parsedLabResult);
        labResultContainer.setMessagePatient(patientFromLabResult);

        FXMessageLocation messageLocationFromLabResult = getMessageLocationFromLabResult(
            parsedLabResult);
        labResultContainer.setMessageLocation(messageLocationFromLabResult);

        FXMessageLocation requestorFromLabResult = getMessageRequestorFromLabResult(parsedLabResult);
        labResultContainer.setMessageRequestor(requestorFromLabResult);

        // A piece whose result yields no patient still gets a LabresultContainer but no entry in
        // the patients map.
        if (patientFromLabResult != null) {
          String inss = patientFromLabResult.getInss();

          // A missing INSS gets a key built from the file name and a counter that starts at
          // pInssReplaceNumber. With name r.lab and start 0, two anonymous pieces become
          // HC_Anonymous_r.lab_0 and HC_Anonymous_r.lab_1. The increment changes only this call's
          // copy of the parameter.
          if (StringUtils.isEmpty(inss)) {
            inss = "HC_Anonymous_" + pFileMetadata.getFullName() + "_" + pInssReplaceNumber++;
          }

          // A piece whose INSS is already present is put under the same key as the earlier piece.
          container.getPatients().put(inss, patientFromLabResult);
        }
      }
    }

    container.setFunctionalType("DMA-LAB");
    return attachmentContainer;
  }

  /**
   * Returns null when LabResultUtils builds no patient; otherwise FXMessagePatientVisitor carries
   * the built patient's data into a new FXMessagePatient.
   */
  private FXMessagePatient getMessagePatientFromLabresult(LabResult pLabResult) {
    FXPatient patient = LabResultUtils.buildPatient(pLabResult);
    if (patient != null) {
      FXMessagePatient messagePatient = new FXMessagePatient();
      FXMessagePatientVisitor messagePatientVisitor = new FXMessagePatientVisitor(messagePatient);
      patient.accept(messagePatientVisitor);
      return messagePatient;
    }
    return null;
  }

  private FXMessageLocation getMessageLocationFromLabResult(LabResult pLabResult) {
    return LabResultUtils.buildMessageLocation(pLabResult);
  }

  private FXMessageLocation getMessageRequestorFromLabResult(LabResult pLabResult) {
    return LabResultUtils.buildRequestor(pLabResult);
  }
}

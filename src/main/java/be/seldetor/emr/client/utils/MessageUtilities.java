/*
 * Static helpers for the client's message DTOs. They convert a message lab result into a lab
 * result preview, pick body and attachment documents by type, format a patient label, and
 * recognise messages by metadata or by a default body text. The default texts are read from
 * Configuration once, when the class loads, and isDefaultBody delegates to isDefaultBodyText.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.communication.MessageDocumentType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLabResultPreview;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.FXMessageLabResultEntry;
import be.seldetor.emr.dto.javafx.FXMessageMetadata;
import be.seldetor.emr.dto.javafx.FXMessagePatient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MessageUtilities {

    /**
     * Static final, so the value read at class initialisation stays in use for the rest of the JVM
     * run.
     */
    private static final String DEFAULT_HECTOR_MESSAGE = Configuration.getProperty("default.hector.message");

    private static final String DEFAULT_MEDIPORTAL_MESSAGE = Configuration.getProperty("medi.default.body");

    private static final String DEFAULT_UNKNOWN_SOFTWARE_MESSAGE =
            Configuration.getProperty("unknownSoftware.default.message");

    /**
     * The preview's entry list is the same list object held by the converted result, so both see
     * the same entries.
     */
    public static FXLabResultPreview convertMessageLabResultToPreview(final FXMessageLabResult messageLabResult) {
        FXLabResultPreview fxLabResultPreview = new FXLabResultPreview();
        FXLabResult result = MessageUtilities.convertMessageLabResultToLabResult(messageLabResult);
        fxLabResultPreview.setLabResult(result);
        fxLabResultPreview.setLabResultEntries(result.getLabResultEntries());
        return fxLabResultPreview;
    }

    /**
     * Copies the header fields one by one. Each copied entry points back at the new result, and
     * the entries keep the order of the source list.
     */
    private static FXLabResult convertMessageLabResultToLabResult(final FXMessageLabResult messageLabResult) {
        FXLabResult result = new FXLabResult();
        result.setReviewState(messageLabResult.getReviewState());
        result.setActionDate(messageLabResult.getActionDate());
        result.setActionDateMask(messageLabResult.getActionDateMask());
        result.setComments(messageLabResult.getComments());
        result.setInstitutionFirstLine(messageLabResult.getInstitutionFirstLine());
        result.setInstitutionNr(messageLabResult.getInstitutionNr());
        result.setInstitutionOther(messageLabResult.getInstitutionOther());
        result.setLastModificationDate(messageLabResult.getLastModificationDate());
        result.setPatientFirstName(messageLabResult.getPatientFirstName());
        result.setPatientInss(messageLabResult.getPatientInss());
        result.setPatientLastName(messageLabResult.getPatientLastName());
        result.setRequestDate(messageLabResult.getRequestDate());
        result.setRequestNr(messageLabResult.getRequestNr());
        result.setRequestorNihii(messageLabResult.getRequestorNihii());
        result.setRequestorFirstName(messageLabResult.getRequestorFirstName());
        result.setRequestorLastName(messageLabResult.getRequestorLastName());
        result.setConclusion(messageLabResult.getConclusion());
        // Presized to the source count because exactly one entry is created per source entry.
        List<FXLabResultEntry> labResultEntries =
                new ArrayList<>(messageLabResult.getMessageLabResultEntries().size());
        for (FXMessageLabResultEntry messageLabResultEntry : messageLabResult.getMessageLabResultEntries()) {
            FXLabResultEntry entry = new FXLabResultEntry();
            entry.setActionDate(messageLabResultEntry.getActionDate());
            entry.setActionDateMask(messageLabResultEntry.getActionDateMask());
            entry.setResultEntry(messageLabResultEntry.getResultEntry());
            entry.setLastModificationDate(messageLabResultEntry.getLastModificationDate());
            entry.setLabResult(result);
            labResultEntries.add(entry);
        }
        result.setLabResultEntries(labResultEntries);
        return result;
    }

    /**
     * Get the body of a message, based on the document type 'body' of a message
     * If no body has been attached, this method return 'null'
     *
     * @param message
     */
    public static FXMessageDocument getBody(final FXMessage message) {
        // When several BODY documents exist, only the first in list order is returned. Putting the
        // constant on the left keeps a null type from throwing.
        for (final FXMessageDocument doc : message.getDocuments()) {
            if (MessageDocumentType.BODY.equals(doc.getType())) {
                return doc;
            }
        }
        return null;
    }

    /**
     * Get the attachment of a message, based on the document type 'attachment' of a message
     * If one or more attachments are linked to a message, this message will return a list of FXMessageDocuments.
     * If no attachment has been attached to the message, the list will be empty.
     *
     * @param message
     */
    public static List<FXMessageDocument> getAttachments(final FXMessage message) {
        final List<FXMessageDocument> attachments = new ArrayList<>();
        // Keeps the documents' original order; every other type, including null, is skipped.
        for (final FXMessageDocument doc : message.getDocuments()) {
            if (MessageDocumentType.ATTACHMENT.equals(doc.getType())) {
                attachments.add(doc);
            }
        }
        return attachments;
    }

    /**
     * Build the patient text : firstname lastname and INSS (if there is one) between parentheses
     *
     * @param patient
     */
    public static String buildPatientText(final FXMessagePatient patient) {
        // A null patient yields an empty string. StringBuilder appends a null name as the text
        // "null". For example, first name A, last name B and INSS X give "A B (X)", and an empty
        // INSS gives "A B".
        if (patient != null) {
            final StringBuilder result = new StringBuilder();
            result.append(patient.getFirstName());
            result.append(" ");
            result.append(patient.getLastName());
            if (StringUtils.isNotEmpty(patient.getInss())) {
                result.append(" ");
                result.append("(");
                result.append(patient.getInss());
                result.append(")");
            }
            return result.toString();
        }
        return "";
    }

    /**
     * check the body
     *
     * @param body
     */
    public static boolean isDefaultBody(final FXMessageDocument body) {
        // A null text content gives false, since equalsIgnoreCase(null) is false for every
        // configured text.
        return isDefaultBodyText(body.getTextContent());
    }

    /**
     * Check if the message comes from Trio
     */
    public static boolean isTrioMessage(final FXMessage message) {
        // Each of the three checks uses the first metadata entry with its key and compares the
        // value case-sensitively. A missing key makes that check false, and all three must hold
        // for a true result.
        Boolean cmSenderIDType = message.getMessageMetadatas().stream()
                .filter(metaData -> "CM_SenderIDType".equals(metaData.getMapkey()))
                .map(key -> "CBE".equals(key.getMapvalue()))
                .findFirst().orElse(false);

        Boolean cmSenderID = message.getMessageMetadatas().stream()
                .filter(metaData -> "CM_SenderID".equals(metaData.getMapkey()))
                .map(key -> "0206653946".equals(key.getMapvalue()))
                .findFirst().orElse(false);

        Boolean cmSenderName = message.getMessageMetadatas().stream()
                .filter(metaData -> "CM_SenderName".equals(metaData.getMapkey()))
                .map(key -> "TRIO".equals(key.getMapvalue()))
                .findFirst().orElse(false);

        return cmSenderID && cmSenderName && cmSenderIDType;
    }

    /**
     * Matches either URL key regardless of case and sorts the matches by key. When both keys are
     * present, the ConversationUrl value wins because 'C' sorts before 'N'; with neither key
     * present the result is null.
     */
    public static String extractTrioUrl(final FXMessage message) {
        return message.getMessageMetadatas()
                .stream()
                .filter(metaData -> "TRIO-NotificationUrl".equalsIgnoreCase(metaData.getMapkey())
                        || "TRIO-ConversationUrl"
                        .equalsIgnoreCase(metaData.getMapkey()))
                .sorted(Comparator.comparing(FXMessageMetadata::getMapkey))
                .map(FXMessageMetadata::getMapvalue)
                .findFirst().orElse(null);
    }

    /**
     * check the body text content
     *
     * @param bodyTextContent
     */
    public static boolean isDefaultBodyText(final String bodyTextContent) {
        // Case is ignored but whitespace is not trimmed, so the text must otherwise equal one of
        // the three configured defaults exactly.
        return DEFAULT_HECTOR_MESSAGE.equalsIgnoreCase(bodyTextContent)
                || DEFAULT_MEDIPORTAL_MESSAGE.equalsIgnoreCase(bodyTextContent)
                || DEFAULT_UNKNOWN_SOFTWARE_MESSAGE.equalsIgnoreCase(bodyTextContent);
    }

}

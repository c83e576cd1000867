/*
 * Callbacks from the eAgreement screen: cancel, pick a history state, open a prescription or
 * attachment document, and download a state's content.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.eagreement.FXEAgreementState;

import java.util.UUID;

public interface EditEAgreementViewListener {

    /**
     * Is called when the user clicks cancel without changes.
     */
    void onCancel();

    /**
     * Is called when a history item is selected.
     *
     * @param state The state that is selected.
     */
    void onHistoryItemSelected(final FXEAgreementState state);

    /**
     * Identifies the document by two UUIDs together: the prescription's and the prescription
     * document's.
     */
    void onOpenPrescriptionDocument(final UUID prescriptionId, final UUID prescriptionDocumentId);

    /**
     * Identifies the attachment by the owning document's UUID and the attachment's UUID.
     */
    void onOpenAttachmentDocument(UUID documentId, final UUID attachmentDocument);

    /**
     * Download the content of the state.
     *
     * @param documentId the uuid of the state
     */
    void onDownloadStateContent(final UUID documentId);
}

/*
 * Document actions in agreement history details, each keyed by the state's UUID and, for
 * documents, the document's UUID.
 */
package be.seldetor.emr.client.view;

import java.util.UUID;

public interface AgreementHistoryDetailsListener {

    void onOpenPrescriptionDocument(UUID eAgreementStateId, UUID documentId);

    void onOpenAttachmentDocument(UUID eAgreementStateId, UUID documentId);

    void onDownloadStateContent(UUID eAgreementStateId);
}

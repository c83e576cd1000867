/*
 * Actions from the hub document editor: sending the edited data, cancelling, handling attachments
 * and changing the document type.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.data.HubDocumentAttachment;
import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.dto.HubDocumentType;

public interface AbstractEditHubDocumentViewListener {

    void onSend(final HubDocumentData data);

    void onCancel();

    /**
     * Takes no argument, unlike the remove and show calls that name their attachment.
     */
    void onAttachment();

    void onAttachmentDeleted(final HubDocumentAttachment attachmentToRemove);

    void onAttachmentShow(final HubDocumentAttachment selectedAttachment);

    void onDocumentTypeChanged(HubDocumentType documentTypes);
}

/*
 * Pane callbacks for adding, deleting and showing HubDocumentAttachment items and for changing the
 * HubDocumentType.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.data.HubDocumentAttachment;
import be.seldetor.emr.dto.HubDocumentType;

public interface HubDocumentDetailsPaneListener {
    void onAttachment();

    void onAttachmentDeleted(final HubDocumentAttachment hubDocumentAttachment);

    void onAttachmentShow(final HubDocumentAttachment hubDocumentAttachment);

    void onDocumentTypeChanged(HubDocumentType documentType);
}

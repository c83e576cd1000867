/*
 * Specialises AddAttachmentPopupController for HubDocumentAttachment and adds one call that passes
 * current vault usage: size, attachment count and a set of names.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.view.data.HubDocumentAttachment;

import java.util.Set;

public interface CreateVaultHubDocumentAttachmentPopupController extends AddAttachmentPopupController<HubDocumentAttachment> {

    void setAttachmentDetailsOccupied(final double vaultSize, final int attachmentCount, final Set<String> nameMap);
}

/*
 * Narrows the generic add-attachment popup to e-agreement Attachment items and lets the caller set
 * which AttachmentType is being added.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.view.javafx.eagreement.Attachment;
import be.seldetor.emr.common.dto.agreement.AttachmentType;

public interface EAgreementAttachmentPopupController extends AddAttachmentPopupController<Attachment> {
    void setAttachmentType(final AttachmentType attachmentType);
}

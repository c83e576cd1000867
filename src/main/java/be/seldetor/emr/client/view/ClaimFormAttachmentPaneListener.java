/*
 * Attachment pane callbacks for a claim form: open an attachment popup or delete the attachment.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.javafx.eagreement.Attachment;

public interface ClaimFormAttachmentPaneListener {

    void onOpenAttachmentPopUp(Attachment attachment);

    void onDelete(Attachment attachment);
}

/*
 * Attachment popup results: cancel, or the selected items of type T.
 */
package be.seldetor.emr.client.controller;

import java.util.List;

public interface AddAttachmentPopupControllerListener<T> {

	void onAddAttachmentPopupCancel();
	void onAddAttachmentPopupDocumentsSelected(final List<T> items);

}

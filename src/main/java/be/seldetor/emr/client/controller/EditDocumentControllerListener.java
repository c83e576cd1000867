/*
 * Document edit outcome: the edited sub-contact item, or cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface EditDocumentControllerListener {
    void onDocumentEdited(FXSubContactItem subContactItem);
    void onCancel();
}

/*
 * Callbacks for a family history editor: the updated record, or a cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXFamilyHistory;

public interface EditFamilyHistoryControllerListener {
    void onFamilyHistoryUpdated(FXFamilyHistory updatedFamilyHistory);
    void onFamilyHistoryEditCancel();
}

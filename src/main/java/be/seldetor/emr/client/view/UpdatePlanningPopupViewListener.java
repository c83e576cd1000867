/*
 * Outcome of the planning popup: continue with the items, or cancel.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;

public interface UpdatePlanningPopupViewListener {
    
    void onContinue(List<FXPlannedItem> items);
    
    void onCancel();
}
